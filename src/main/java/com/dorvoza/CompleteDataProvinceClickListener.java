/*
 * Shows a centered popup list over the form, using the activity's handler as the list adapter, and
 * keeps it in fuelPopup. Taps on its items go to ProvinceItemClickListener.
 */
package com.dorvoza;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvoza.util.AppUtils;

final class CompleteDataProvinceClickListener implements View.OnClickListener {

	final CompleteDataActivity activity;

	CompleteDataProvinceClickListener(CompleteDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A new popup is built only when none exists or the last one is closed, so repeated taps
		// do not stack popups.
		if ((this.activity.fuelPopup == null)
				|| (!this.activity.fuelPopup.isShowing())) {
			// The keyboard is hidden first so it does not cover the popup.
			AppUtils.hideKeyboard(this.activity);
			LayoutInflater localLayoutInflater = (LayoutInflater) this.activity
					.getSystemService("layout_inflater");
			View localView = localLayoutInflater.inflate(
					R.layout.province_pop, null);
			ListView localListView = (ListView) localView
					.findViewById(R.id.complete_data_province_list);
			localListView.setAdapter(this.activity.handler);
			this.activity.fuelPopup = new PopupWindow(localView, -2, -2);
			// The background drawable, outside-touchable and focusable settings together let a
			// touch outside or the back key close the popup.
			this.activity.fuelPopup.setBackgroundDrawable(new BitmapDrawable());
			this.activity.fuelPopup.setOutsideTouchable(true);
			this.activity.fuelPopup.setFocusable(true);
			this.activity.fuelPopup.showAtLocation(this.activity.rootLayout, 17,
					0, 0);
			localListView
					.setOnItemClickListener(new ProvinceItemClickListener(
							this.activity));
		}
	}

}
