/*
 * Click handler for the 20-plus years option in the driving-years popup. It only writes that label
 * into drivingYearsText and dismisses popupGender.
 */
package com.dorvoza;

import android.view.View;

final class DrivingYears20PlusListener implements View.OnClickListener {

	final EditUserActivity activity;

	DrivingYears20PlusListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.drivingYearsText.setText(activity.getString(R.string.year20plus));
		activity.popupGender.dismiss();
	}

}
