/*
 * Opens a map app at the station's coordinates through a geo URI, with the fuel label as the
 * search query.
 */
package com.dorvoza;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Fuel页面导航按钮的点击监听类
 */
final class FuelNavigateClickListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelNavigateClickListener(final FuelActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		try {
			// Latitude 30.1 and longitude 120.2 give "geo:30.1,120.2?q=" followed by the fuel
			// label.
			final Uri uri = Uri.parse("geo:" + this.activity.stationData.latitude + 
					"," + this.activity.stationData.longitude + "?q=" + this.activity.getString(R.string.fuel));
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			FuelActivity.showToast("没有可用的地图应用");
		} catch (Exception e) {
			//其他异常忽略
		}
	}

}
