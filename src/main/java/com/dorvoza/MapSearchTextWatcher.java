/*
 * Runs a new landmark search each time the search text changes and tells the activity whether to
 * show its no-data view.
 */
package com.dorvoza;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvoza.data.LandmarkSearcher;

final class MapSearchTextWatcher implements TextWatcher
{
	private final MapSearchActivity activity;

	MapSearchTextWatcher(MapSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// Empty text leaves the previous results and the list untouched.
		if(s.length() > 0)
		{
			try
			{
				// Passing null as the previous data starts a fresh search; a failure clears the
				// results and shows no data.
				this.activity.searchData = LandmarkSearcher.getInstance().search(s.toString(), null);

				if(this.activity.searchData == null || this.activity.searchData.pending.size() == 0)
				{
					this.activity.showNoData(true);
				}
				else
				{
					this.activity.showNoData(false);
				}
			}
			catch(Exception e)
			{
				this.activity.searchData = null;
				this.activity.showNoData(true);
			}
			this.activity.resultAdapter.notifyDataSetChanged();
		}
	}
}
