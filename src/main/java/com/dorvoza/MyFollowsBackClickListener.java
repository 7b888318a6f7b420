/*
 * Makes the follows screen's back button act like the system Back key.
 */
package com.dorvoza;

import android.view.View;

final class MyFollowsBackClickListener implements View.OnClickListener
{
	private final MyFollowsActivity activity;

	MyFollowsBackClickListener(MyFollowsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.onBackPressed();
	}
}
