package com.dorvoza;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Turns every message it gets into an "com.dorvoza.update.action" broadcast; what and the
 * message data are not read.
 */
final class AppUpdateHandler extends Handler {
	
	private final DorvoZaApplication application;
	
	AppUpdateHandler(DorvoZaApplication application) {
		this.application = application;
	}
	
	public final void handleMessage(Message m) {
		this.application
				.sendBroadcast(new Intent("com.dorvoza.update.action"));
	}
}
