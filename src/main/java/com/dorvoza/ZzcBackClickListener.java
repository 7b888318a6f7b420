package com.dorvoza;

import android.view.View;

final class ZzcBackClickListener implements View.OnClickListener {

	final ZZCServiceActivity activity;

	/**
	 * Returns to the previous screen through the activity's back handling.
	 */
	ZzcBackClickListener(ZZCServiceActivity serviceActivity) {
		activity = serviceActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
