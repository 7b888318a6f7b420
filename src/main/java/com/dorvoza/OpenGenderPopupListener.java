/*
 * Shows the gender popup with male and female options centred on activity.layout. It is stored in
 * activity.popupNickName, which SelectMaleListener and SelectFemaleListener dismiss after setting
 * the gender. A new popup is built only when none is showing.
 */
package com.dorvoza;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class OpenGenderPopupListener implements View.OnClickListener {

	final EditUserActivity activity;

	OpenGenderPopupListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.popupNickName == null || !activity.popupNickName.isShowing()) {
			AppUtils.hideKeyboard(activity);
			View popupView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
				.inflate(R.layout.gender_pop, null);
			TextView maleText = (TextView) popupView.findViewById(R.id.radio_male);
			TextView femaleText = (TextView) popupView.findViewById(R.id.radio_female);
			// It wraps its content, and the background, outside touch and focus settings let a tap
			// outside or the back key close it.
			activity.popupNickName = new PopupWindow(popupView, -2, -2);
			activity.popupNickName.setBackgroundDrawable(new BitmapDrawable());
			activity.popupNickName.setOutsideTouchable(true);
			activity.popupNickName.setFocusable(true);
			// Gravity 17 centres the popup over activity.layout.
			activity.popupNickName.showAtLocation(activity.layout, 17, 0, 0);
			maleText.setOnClickListener(new SelectMaleListener(activity));
			femaleText.setOnClickListener(new SelectFemaleListener(activity));
		}
	}

}
