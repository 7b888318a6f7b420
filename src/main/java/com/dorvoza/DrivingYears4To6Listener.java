/*
 * Click handler for the 4–6 years option in the driving-years popup. It only writes that label
 * into drivingYearsText and dismisses popupGender.
 */
package com.dorvoza;

import android.view.View;

final class DrivingYears4To6Listener implements View.OnClickListener {

	final EditUserActivity activity;
	
	DrivingYears4To6Listener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.drivingYearsText.setText(activity.getString(R.string.year4_6));
		activity.popupGender.dismiss();
	}

}
