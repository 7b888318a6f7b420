/*
 * Sends the screen's own back button to the activity's onBackPressed, so it acts like the system
 * back key.
 */
package com.dorvoza;

import android.view.View;

final class FeedbackBackListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackBackListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}

}
