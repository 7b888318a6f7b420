/*
 * Handles a Baidu location callback for a LocationListActivity. An accepted fix is stored in
 * DorvoZaApplication's static coordinates and city, a LoadDataTask built with true starts on the
 * application's task executor, and the location indicator is updated. The Baidu client is then
 * stopped, also when the location is null.
 */
package com.dorvoza.base;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dorvoza.DorvoZaApplication;

final class BaiduLocationListener implements BDLocationListener {

	final LocationListActivity owner;

	BaiduLocationListener(LocationListActivity owner) {
		this.owner = owner;
	}

	public final void onReceiveLocation(BDLocation location) {
		try {
			if (location != null) {
				int locationType = location.getLocType();
				// Only location types 161 and 61 count as a fix; any other type shows NO_LOCATION
				// and starts no load.
				if (locationType == 161 || locationType == 61) {
					DorvoZaApplication.latitude = location.getLatitude();
					DorvoZaApplication.longitude = location.getLongitude();
					LoadDataTask task = new LoadDataTask(owner, true);
					task.executeOnExecutor(BaseActivity.application.taskExecutor, new Void[] {});
					DorvoZaApplication.currentCity = location.getAddrStr();
					if (DorvoZaApplication.currentCity == null || "".equals(DorvoZaApplication.currentCity)) {
						owner.updateLocationState(LocationState.NO_LOCATION_INFO, null);
					} else {
						owner.updateLocationState(LocationState.LOCATED,
								DorvoZaApplication.currentCity);
					}
				} else {
					owner.updateLocationState(LocationState.NO_LOCATION, null);
				}
			}
			owner.baiduClient.stop();
		} catch (Exception e) {
			Log.w(owner.cityName, "bdLocationListener error -->> ", e);
		}
	}
}
