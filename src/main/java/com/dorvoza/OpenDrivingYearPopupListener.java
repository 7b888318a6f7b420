/*
 * Shows the driving-years popup centred over activity.layout and wires its five options to the
 * DrivingYears listeners. The popup is kept in activity.popupGender, the same field those
 * listeners dismiss. A new popup is built only when none is currently showing, so repeated taps do
 * not stack popups.
 */
package com.dorvoza;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class OpenDrivingYearPopupListener  implements View.OnClickListener {

	final EditUserActivity activity;

	OpenDrivingYearPopupListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.popupGender == null || !activity.popupGender.isShowing()) {
			// Hides the soft keyboard before the focusable popup appears.
			AppUtils.hideKeyboard(activity);
			View popupView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
				.inflate(R.layout.driving_year_pop, null);
			TextView years1To3 = (TextView) popupView.findViewById(R.id.driving_years_1_3);
			TextView years4To6 = (TextView) popupView.findViewById(R.id.driving_years_4_6);
			TextView years7To10 = (TextView) popupView.findViewById(R.id.driving_years_7_10);
			TextView years11To20 = (TextView) popupView.findViewById(R.id.driving_years_11_20);
			TextView years20Plus = (TextView) popupView.findViewById(R.id.driving_years_20_plus);
			// -2 is WRAP_CONTENT, so the popup sizes to the inflated layout in both directions.
			activity.popupGender = new PopupWindow(popupView, -2, -2);
			// The background drawable is set together with outside-touchable and focusable, so a
			// tap outside the popup or the back key dismisses it.
			activity.popupGender.setBackgroundDrawable(new BitmapDrawable());
			activity.popupGender.setOutsideTouchable(true);
			activity.popupGender.setFocusable(true);
			// Gravity 17 is CENTER, so the popup sits in the middle of activity.layout with no
			// offset.
			activity.popupGender.showAtLocation(activity.layout, 17, 0, 0);
			// The listeners hold the activity, not the popup, and read popupGender when clicked.
			years1To3.setOnClickListener(new DrivingYears1To3Listener(activity));
			years4To6.setOnClickListener(new DrivingYears4To6Listener(activity));
			years7To10.setOnClickListener(new DrivingYears7To10Listener(activity));
			years11To20.setOnClickListener(new DrivingYears11To20Listener(activity));
			years20Plus.setOnClickListener(new DrivingYears20PlusListener(activity));
		}
	}

}
