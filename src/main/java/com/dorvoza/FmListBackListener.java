/*
 * Sends the screen's own back button to the activity's onBackPressed, so it acts like the system
 * back key.
 */
package com.dorvoza;

import android.view.View;

final class FmListBackListener implements View.OnClickListener {

	final FmListActivity activity;

	FmListBackListener(FmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}

}
