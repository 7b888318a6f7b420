package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Sets the fuel type to LNG and closes the fuel type popup.
 */
final class LngClickListener implements OnClickListener {

	final TruckActivity activity;

	LngClickListener(TruckActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.fuelTypeText.setText(activity.getString(R.string.lng));	
		activity.brandPopup.dismiss();
	}
}
