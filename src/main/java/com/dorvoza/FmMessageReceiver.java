/*
 * Reloads the message list from the account's database when a public or private message broadcast
 * arrives, replacing the activity's whole messages list and redrawing; broadcasts with any other
 * action are ignored.
 */
package com.dorvoza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvoza.util.cache.AppDatabase;

/**
 * 消息接收器
 */
final class FmMessageReceiver extends BroadcastReceiver {

	final FmListActivity activity;
	
	private FmMessageReceiver(final FmListActivity a) {
		this.activity = a;
	}
	
	FmMessageReceiver(final FmListActivity a, final byte b) {
		this(a);
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if ("com.dorvoza.mainActivity.public.message.receiver.action".equals(action)) {
			final AppDatabase udb = AppDatabase.getInstance(DorvoZaApplication.accountId);
			// The list is replaced rather than appended to, so the adapter, which reads
			// activity.messages, shows the new data after the notify call.
			this.activity.messages = udb.listPublicMessages();
			this.activity.adapter.notifyDataSetChanged();					
		} else if ("com.dorvoza.mainActivity.private.message.receiver.action".equals(action)) {
			final AppDatabase udb = AppDatabase.getInstance(DorvoZaApplication.accountId);
			this.activity.messages = udb.listPrivateMessages();
			this.activity.adapter.notifyDataSetChanged();
		}
	}

}
