/*
 * Back button of the VIP application screen; a tap acts like the system back key through
 * onBackPressed.
 */
package com.dorvoza;

import android.view.View;

final class ApplyVipBackClickListener implements View.OnClickListener {

	final ApplyVipActivity activity;

	ApplyVipBackClickListener(ApplyVipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.onBackPressed();
	}

}
