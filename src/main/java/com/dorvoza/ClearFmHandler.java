/*
 * Deletes the stored messages of the list's channel and empties the list, doing so for any message
 * it receives, whatever its what value.
 */
package com.dorvoza;

import android.os.Handler;
import android.os.Message;

import com.dorvoza.util.cache.AppDatabase;

/**
 * 清空消息提示对话框的消息处理类
 */
final class ClearFmHandler extends Handler {

	final ClearFmClickListener clickListener;
	
	ClearFmHandler(final ClearFmClickListener cl) {
		this.clickListener = cl;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		// fmType must not be null, since a switch on a null String throws; any other type deletes
		// nothing but still clears the list below.
		switch (this.clickListener.activity.fmType) {
			case "systemFm": 
				final AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
				db.deleteMessagesByChannel("channel.public"); 
				break;
			case "privateFm":
				final AppDatabase db1 = AppDatabase.getInstance(DorvoZaApplication.accountId);
				db1.deleteMessagesByChannel("channel.private"); 
				break;
			default: break;
		}
		// Null is enough to empty the list, because the adapter's getCount reports 0 for a null
		// messages field.
		this.clickListener.activity.messages = null;
		this.clickListener.activity.adapter.notifyDataSetChanged();
	}
}
