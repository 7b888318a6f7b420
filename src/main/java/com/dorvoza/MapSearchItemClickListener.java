package com.dorvoza;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.Landmark;
import com.dorvoza.util.cache.AppDatabase;

/**
 * Stores the tapped landmark, publishes its position and name app-wide, then returns RESULT_OK.
 */
final class MapSearchItemClickListener implements AdapterView.OnItemClickListener
{
	private final MapSearchActivity activity;

	MapSearchItemClickListener(MapSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// The list position indexes searchData directly, so searchData must not change between
		// drawing and tapping.
		Landmark landmark = (Landmark) this.activity.searchData.pending.get(arg2);
		AppDatabase.getInstance(DorvoZaApplication.accountId).insertLandmark(landmark);
		DorvoZaApplication.latitude = landmark.latitude;
		DorvoZaApplication.longitude = landmark.longitude;
		// Only the part of the name before the first "/" is kept; for example, region "A" and name
		// "B/C" give "AB".
		DorvoZaApplication.currentCity = (landmark.region != null ? landmark.region : "") + landmark.name.split("/")[0];
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
