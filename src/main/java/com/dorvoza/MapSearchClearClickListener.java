/*
 * Empties the map search input field when the clear button is tapped.
 */
package com.dorvoza;

import android.view.View;

final class MapSearchClearClickListener implements View.OnClickListener
{
	private final MapSearchActivity activity;

	MapSearchClearClickListener(MapSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.searchInput.setText("");
	}
}
