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
		Landmark landmark = this.activity.searchData.landmarks.get(arg2);
		AppDatabase.getInstance(MapSearchActivity.app.accountId).insertLandmark(landmark);
		DorvoZaApplication.latitude = landmark.lat;
		DorvoZaApplication.longitude = landmark.lng;
		// Only the part of the name before the first "/" is kept; for example, city "A" and name
		// "B/C" give "AB".
		DorvoZaApplication.currentCity = landmark.city + landmark.name.split("/")[0];
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
