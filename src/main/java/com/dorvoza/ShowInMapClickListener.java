/*
 * Opens ShowInMapActivity with the station and a key naming its kind, chosen by matching the title
 * against the LNG, petrol and repair station strings.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class ShowInMapClickListener implements View.OnClickListener {
	final CooperationStationActivity activity;

	ShowInMapClickListener(CooperationStationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShowInMapActivity.class);
		// The station object goes under show_in_map_data_key whatever its kind.
		intent.putExtra("show_in_map_data_key", activity.stationData.station);
		if (activity.getString(R.string.lng_station).equals(activity.stationData.title)) {
			intent.putExtra("show_in_map_key", "lngDataKey");
		} else if (activity.getString(R.string.petrol_station).equals(activity.stationData.title)) {
			intent.putExtra("show_in_map_key", "fuelDataKey");
		} else if (activity.getString(R.string.repair_station).equals(activity.stationData.title)) {
			intent.putExtra("show_in_map_key", "repairDataKey");
		}
		activity.startActivity(intent);
	}
}
