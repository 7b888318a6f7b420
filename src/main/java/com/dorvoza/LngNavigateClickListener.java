/*
 * Navigation handler that builds a geo: URI from the station's latitude and longitude plus a query
 * string, then hands it to whichever installed map app handles ACTION_VIEW.
 */
package com.dorvoza;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LngNavigateClickListener implements View.OnClickListener {

	private final LNGActivity activity;

	LngNavigateClickListener(LNGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			Uri locationMapUri = Uri.parse("geo:" + activity.station.latitude
					+ "," + activity.station.longitude + "?q="
					+ this.activity.getString(R.string.LNG));
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, locationMapUri);
			activity.startActivity(mapIntent);
		} catch (ActivityNotFoundException e) {
			// When no app can handle geo: URIs, the user sees a toast instead of the app crashing.
			LNGActivity.application.showToast("没有可用的地图应用");
		} catch (Exception e) {
			// ignore
		}

	}
}
