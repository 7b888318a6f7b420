/*
 * Makes the back button on the station screen act like the system back key.
 */
package com.dorvoza;

import android.view.View;

final class StationBackClickListener implements View.OnClickListener {
	final CooperationStationActivity activity;
	
	StationBackClickListener(CooperationStationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
