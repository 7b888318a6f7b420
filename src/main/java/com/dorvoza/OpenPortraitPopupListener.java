/*
 * Shows a one-option popup for changing the user's photo and keeps it in
 * activity.popupDrivingYears. ChangePortraitListener starts the picker and dismisses it. Nothing
 * is built while that popup is already showing.
 */
package com.dorvoza;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class OpenPortraitPopupListener implements View.OnClickListener {

	final EditUserActivity activity;

	OpenPortraitPopupListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.popupDrivingYears == null || !activity.popupDrivingYears.isShowing()) {
			AppUtils.hideKeyboard(activity);
			View popupView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
				.inflate(R.layout.change_photo_pop, null);
			TextView changePhotoText = (TextView) popupView.findViewById(R.id.change_user_photo);
			// Uses the same wrap-content, dismiss-on-outside-touch, centred setup as the other
			// profile popups.
			activity.popupDrivingYears = new PopupWindow(popupView, -2, -2);
			activity.popupDrivingYears.setBackgroundDrawable(new BitmapDrawable());
			activity.popupDrivingYears.setOutsideTouchable(true);
			activity.popupDrivingYears.setFocusable(true);
			activity.popupDrivingYears.showAtLocation(activity.layout, 17, 0, 0);
			// The listener reads popupDrivingYears at click time, so it dismisses the popup
			// created just above.
			changePhotoText.setOnClickListener(new ChangePortraitListener(activity));
		}
	}

}
