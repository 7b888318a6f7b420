/*
 * Makes the truck list screen's back button act like the system Back key.
 */
package com.dorvoza;

import android.view.View;

final class MyTruckListBackClickListener implements View.OnClickListener
{
	private final MyTruckListActivity activity;

	MyTruckListBackClickListener(MyTruckListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.onBackPressed();
	}
}
