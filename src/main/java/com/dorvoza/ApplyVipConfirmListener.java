/*
 * Click handler that hands every click on its view to the activity's submitApply and does not
 * check which view was clicked.
 */
package com.dorvoza;

import android.view.View;

final class ApplyVipConfirmListener implements View.OnClickListener {

	private final ApplyVipActivity activity;

	ApplyVipConfirmListener(ApplyVipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.submitApply();
	}
}
