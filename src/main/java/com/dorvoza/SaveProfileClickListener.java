/*
 * Starts saving the edited profile when the network is available. It shows progress, copies the
 * form into activity.user and runs UpdateProfileTask, and it uploads the portrait too if a new
 * bitmap was picked. Offline, it only shows a toast.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

final class SaveProfileClickListener implements View.OnClickListener {

	final EditUserActivity activity;

	SaveProfileClickListener(EditUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (AppUtils.isNetworkAvailable()) {
			activity.progressBar.setVisibility(View.VISIBLE);
			// This must run before the task starts, because UpdateProfileTask reads activity.user
			// in the background.
			EditUserActivity.readUserInfo(activity);
			new UpdateProfileTask(activity).execute();
			if (activity.portraitBitmap != null) {
				new UploadPortraitTask(activity).execute();
			}
		} else {
			EditUserActivity.application.showToast(activity.getString(R.string.has_no_network));
		}
	}

}
