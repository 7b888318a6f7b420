/*
 * Opens ShowInMapActivity with the current station's data, marking the request with "fuelDataKey"
 * under show_in_map_key.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

/**
 * Fuel页面显示在地图上的点击监听类
 */
final class FuelShowInMapListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelShowInMapListener(final FuelActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		final FuelActivity a = this.activity;
		final Intent intent = new Intent(a, ShowInMapActivity.class);
		intent.putExtra("show_in_map_data_key", a.stationData);
		intent.putExtra("show_in_map_key", "fuelDataKey");
		a.startActivity(intent);
	}

}
