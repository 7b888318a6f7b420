/*
 * Click handler for the 1–3 years option in the driving-years popup. It only writes that label
 * into drivingYearsText and dismisses popupGender.
 */
package com.dorvoza;

import android.view.View;

final class DrivingYears1To3Listener implements View.OnClickListener {

	final EditUserActivity activity;
	
	DrivingYears1To3Listener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.drivingYearsText.setText(activity.getString(R.string.year1_3));
		activity.popupGender.dismiss();
	}

}
