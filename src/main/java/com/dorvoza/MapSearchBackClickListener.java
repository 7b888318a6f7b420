/*
 * Makes the map search screen's back button behave like the system Back key.
 */
package com.dorvoza;

import android.view.View;

final class MapSearchBackClickListener implements View.OnClickListener
{
	private final MapSearchActivity activity;

	MapSearchBackClickListener(MapSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.onBackPressed();
	}
}
