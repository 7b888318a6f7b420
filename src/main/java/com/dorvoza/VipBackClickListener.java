/*
 * Click handler that reaches the VIP home screen through its task and calls that activity's
 * onBackPressed.
 */
package com.dorvoza;

import android.view.View;

final class VipBackClickListener implements View.OnClickListener {
	final VipStatusTask vipTask;

	VipBackClickListener(VipStatusTask vipStatusTask) {
		vipTask = vipStatusTask;
	}

	@Override
	public final void onClick(View view) {
		vipTask.activity.onBackPressed();
	}
}
