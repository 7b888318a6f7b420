/*
 * Click handler for the 7–10 years option in the driving-years popup. It only writes that label
 * into drivingYearsText and dismisses popupGender.
 */
package com.dorvoza;

import android.view.View;

final class DrivingYears7To10Listener implements View.OnClickListener {

	final EditUserActivity activity;

	DrivingYears7To10Listener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.drivingYearsText.setText(activity.getString(R.string.year7_10));
		activity.popupGender.dismiss();
	}

}
