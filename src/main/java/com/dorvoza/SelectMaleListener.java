/*
 * Gender popup option: it shows the male label, stores "m" in activity.user.gender for the profile
 * upload, and closes popupNickName.
 */
package com.dorvoza;

import android.view.View;

final class SelectMaleListener implements View.OnClickListener {

	final EditUserActivity activity;

	SelectMaleListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.genderText.setText(activity.getString(R.string.male));
		activity.user.gender = "m";
		activity.popupNickName.dismiss();
	}

}
