/*
 * Shows a centered popup with three fuel types and gives each option a listener that records it in
 * the activity. The popup is kept in the activity's datePopup field. The LNG and CNG listeners and
 * ReturnToTruckClickListener look there to close it.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class FuelTypePopupOpenListener implements View.OnClickListener {
	final CompleteDataActivity activity;

	FuelTypePopupOpenListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens while the popup is already showing, so repeated taps do not stack
		// popups.
		if (activity.datePopup == null || !activity.datePopup.isShowing()) {
			AppUtils.hideKeyboard(activity);
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.fuel_type_pop, null);
			TextView diesel = (TextView) view.findViewById(R.id.fuel_type_diesel);
			TextView lng = (TextView) view.findViewById(R.id.fuel_type_lng);
			TextView cng = (TextView) view.findViewById(R.id.fuel_type_cng);
			activity.datePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			activity.datePopup.setBackgroundDrawable(new BitmapDrawable());
			activity.datePopup.setOutsideTouchable(true);
			activity.datePopup.setFocusable(true);
			activity.datePopup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
			// Diesel uses CompleteDataPopupItemClickListener, while LNG and CNG use their own
			// listeners, each given its own label view.
			diesel.setOnClickListener(new CompleteDataPopupItemClickListener(activity, diesel));
			lng.setOnClickListener(new FuelTypeLngListener(activity, lng));
			cng.setOnClickListener(new FuelTypeCngListener(activity, cng));
		}
	}

}
