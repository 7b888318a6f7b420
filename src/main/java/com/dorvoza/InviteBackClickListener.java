/*
 * Back button handler for the invite screen that calls the activity's onBackPressed.
 */
package com.dorvoza;

import android.view.View;

final class InviteBackClickListener implements View.OnClickListener {

	private final InviteActivity activity;

	InviteBackClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
