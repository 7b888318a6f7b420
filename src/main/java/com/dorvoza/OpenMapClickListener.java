/*
 * Asks an installed map app to show the station, building a geo URI from its latitude, longitude
 * and title.
 */
package com.dorvoza;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenMapClickListener implements View.OnClickListener {
	final CooperationStationActivity activity;

	OpenMapClickListener(CooperationStationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// With latitude 31.2, longitude 121.5 and title T the URI is geo:31.2,121.5?q=T.
			Uri gmmIntentUri = Uri.parse("geo:" + activity.stationData.latitude
					+ "," + activity.stationData.longitude + "?q="
					+ activity.stationData.title);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			activity.startActivity(mapIntent);
		} catch (ActivityNotFoundException e) {
			// When no app can handle the intent, a toast is shown instead of a crash.
			CooperationStationActivity.application.showToast("没有可用的地图应用");
		} catch (Exception e) {
			// other failures to open the map are ignored
		}
	}
}
