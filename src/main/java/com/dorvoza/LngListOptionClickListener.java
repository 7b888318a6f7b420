/*
 * Click handler that asks the activity to toggle the section for the clicked view among its
 * sectionViews.
 */
package com.dorvoza;

import android.view.View;

final class LngListOptionClickListener implements View.OnClickListener {

	private final LNGListActivity activity;

	LngListOptionClickListener(LNGListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.toggleSection(view, this.activity.sectionViews);
	}
}
