/*
 * Handles the change-photo option in the portrait popup: it asks the activity to pick a portrait,
 * then closes popupDrivingYears.
 */
package com.dorvoza;

import android.view.View;

final class ChangePortraitListener implements View.OnClickListener {

	final EditUserActivity activity;

	ChangePortraitListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.pickPortrait();
		activity.popupDrivingYears.dismiss();
	}

}
