/*
 * Fuel-type popup choice: writes the diesel string resource into the activity's fuel type text and
 * dismisses the popup held in brandPopup.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

final class DieselClickListener implements OnClickListener {

	final TruckActivity activity;

	DieselClickListener(TruckActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.fuelTypeText.setText(activity.getString(R.string.diesel));	
		activity.brandPopup.dismiss();
	}
}
