/*
 * Makes the message screen's back button act like the system Back key.
 */
package com.dorvoza;

import android.view.View;

final class MessageBackClickListener implements View.OnClickListener
{
	private final MessageActivity activity;

	MessageBackClickListener(MessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.onBackPressed();		
	}
}
