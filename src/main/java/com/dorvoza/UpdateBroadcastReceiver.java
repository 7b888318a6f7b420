/*
 * Runs the main screen's update check when the com.dorvoza.update.action broadcast arrives; other
 * actions are ignored.
 */
package com.dorvoza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateBroadcastReceiver extends BroadcastReceiver
{
	private final MainActivity activity;

	UpdateBroadcastReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if("com.dorvoza.update.action".equals(intent.getAction()))
		{
			this.activity.checkUpdate();
		}
	}
}
