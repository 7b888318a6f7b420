/*
 * Holds the name TextView of one search result row so the row can be reused.
 */
package com.dorvoza;

import android.widget.TextView;

final class MapSearchViewHolder
{
	TextView nameView;

	private final MapSearchActivity activity;

	MapSearchViewHolder(MapSearchActivity activity)
	{
		this.activity = activity;
	}
}
