package com.dorvoza.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only the destroy action triggers anything; every other broadcast, boot included, is ignored.
 */
public class BootReceiver extends BroadcastReceiver
{
	private String className = BootReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Restart the message service when it reports being destroyed
		if ("com.dorvoza.message_service.destroy.action".equals(intent.getAction())) {
			// Service is addressed by action string only, with no package or component.
			context.startService(new Intent("com.dorvoza.message.service"));
		}
	}
}
