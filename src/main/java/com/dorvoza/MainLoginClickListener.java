/*
 * Opens the login screen and finishes this one, so it is removed from the back stack.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class MainLoginClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	MainLoginClickListener(MainActivity activity)
	{
		this.activity = activity;		
	}

	@Override
	public final void onClick(View arg0)
	{
		final Intent intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivity(intent);		
		this.activity.finish();
	}
}
