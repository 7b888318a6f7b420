/*
 * Gender popup option: it shows the female label, stores "f" in activity.user.gender for the
 * profile upload, and closes popupNickName.
 */
package com.dorvoza;

import android.view.View;

final class SelectFemaleListener implements View.OnClickListener {

	final EditUserActivity activity;

	SelectFemaleListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.genderText.setText(activity.getString(R.string.female));
		activity.user.gender = "f";
		activity.popupNickName.dismiss();
	}

}
