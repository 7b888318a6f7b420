/*
 * Back button handler for the station detail screen that calls the activity's onBackPressed.
 */
package com.dorvoza;

import android.view.View;

final class LngBackClickListener implements View.OnClickListener {

	private final LNGActivity activity;

	LngBackClickListener(LNGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}
}
