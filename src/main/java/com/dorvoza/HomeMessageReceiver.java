/*
 * Dispatches the home screen's broadcasts by action. Public and private message counts update the
 * activity's counters and, when the FM tab is showing, its fragment. An update action rechecks the
 * update state, and a data action resets and reloads the five data stores. Any other action is
 * only logged.
 */
package com.dorvoza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvoza.data.GasDataStore;
import com.dorvoza.data.GasVisibleDataStore;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.RepairStore;
import com.dorvoza.data.SaleStore;
import com.dorvoza.home.FmType;

/**
 * 消息接收器
 */
final class HomeMessageReceiver extends BroadcastReceiver {

	final HomeActivity activity;

	private HomeMessageReceiver(final HomeActivity a) {
		this.activity = a;
	}

	HomeMessageReceiver(final HomeActivity a, final byte b) {
		this(a);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		Log.i(HomeActivity.className, "" + "receive the message and the action -->>" + action);

		if ("com.dorvoza.mainActivity.public.message.receiver.action".equals(action)) {
			// A missing extra counts as 0; messageCountHandler runs whichever tab is showing.
			this.activity.publicMessageCount = intent.getIntExtra("publicMessageSumKey", 0);
			this.activity.messageCountHandler();
			if (this.activity.currentTab == HomeTab.FM) {
				this.activity.fmFragment.setMessageCount(this.activity.publicMessageCount, FmType.PUBLIC);
				// The preview text changes only when the broadcast carries one, so a missing extra
				// keeps the old text.
				final String msg = intent.getStringExtra("publicMessageContentKey");
				if (null != msg) {
					this.activity.fmFragment.publicMessageText.setText(msg);
				}
			}
		} else if ("com.dorvoza.mainActivity.private.message.receiver.action".equals(action)) {
			this.activity.privateMessageCount = intent.getIntExtra("privateMessageSumKey", 0);
			this.activity.messageCountHandler();
			if (this.activity.currentTab == HomeTab.FM) {
				this.activity.fmFragment.setMessageCount(this.activity.privateMessageCount, FmType.PRIVATE);
				final String msg = intent.getStringExtra("privateMessageContentKey");
				if (null != msg) {
					this.activity.fmFragment.privateMessageText.setText(msg);
				}
			}
		} else if ("com.dorvoza.update.action".equals(action)) {
			this.activity.checkUpdateState();
        } else if ("com.dorvoza.update.data.action".equals(action)) {
			//重置并重新加载数据
			GasDataStore.reset();
			GasVisibleDataStore.reset();
			LngSource.reset();
			RepairStore.reset();
			SaleStore.reset();
			GasDataStore.getInstance();
			GasVisibleDataStore.getInstance();
			LngSource.getInstance();
			RepairStore.getInstance();
			SaleStore.getInstance();
        }
	}

}
