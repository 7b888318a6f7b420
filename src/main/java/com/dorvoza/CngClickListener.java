/*
 * Fuel-type popup choice: writes the CNG string resource into the activity's fuel type text and
 * dismisses the popup held in brandPopup.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

final class CngClickListener implements OnClickListener {

	final TruckActivity activity;

	CngClickListener(TruckActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.fuelTypeText.setText(activity.getString(R.string.cng));
		activity.brandPopup.dismiss();
	}
}
