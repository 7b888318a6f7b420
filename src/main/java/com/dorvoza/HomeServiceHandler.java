/*
 * Starts or reschedules the two background services: what 0 checks MessageService, 1 checks
 * UpdateDataService, and other values are ignored.
 */
package com.dorvoza;

import android.os.Handler;
import android.os.Message;

import com.dorvoza.service.MessageService;
import com.dorvoza.service.UpdateDataService;

/**
 * 服务启动handler
 */
final class HomeServiceHandler extends Handler {

	final HomeActivity activity;

	HomeServiceHandler(final HomeActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(final Message msg) {
		try {
			switch (msg.what) {
				case 0:
					if (HomeActivity.isServiceRunning(MessageService.class.getName())) {
						// While the service is still running, the same check is queued on the
						// activity's syncHandler after 3600000 ms, which is one hour.
						this.activity.syncHandler.sendEmptyMessageDelayed(0, 3600000L);
					} else {
						this.activity.startMessageService();
					}
					break;
				case 1:
					if (HomeActivity.isServiceRunning(UpdateDataService.class.getName())) {
						this.activity.syncHandler.sendEmptyMessageDelayed(1, 3600000L);
					} else {
						this.activity.startDataUpdateService();
					}
					break;
				default:
					break;
			}
		} catch (final Exception e) {
			// A failure is printed and the message is dropped, so no recheck is queued.
			e.printStackTrace();
		}
	}

}
