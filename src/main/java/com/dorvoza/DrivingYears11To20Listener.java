/*
 * Click handler for the 11–20 years option in the driving-years popup. It only writes that label
 * into drivingYearsText and dismisses popupGender.
 */
package com.dorvoza;

import android.view.View;

final class DrivingYears11To20Listener implements View.OnClickListener {

	final EditUserActivity activity;

	DrivingYears11To20Listener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.drivingYearsText.setText(activity.getString(R.string.year11_20));
		activity.popupGender.dismiss();
	}

}
