/*
 * Submit button of the account binding screen; a tap hands over to
 * BindingZhiFuBaoActivity.submitAccount for this activity.
 */
package com.dorvoza;

import android.view.View;

final class BindingZhiFuBaoClickListener implements View.OnClickListener {

	final BindingZhiFuBaoActivity activity;

	BindingZhiFuBaoClickListener(BindingZhiFuBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BindingZhiFuBaoActivity.submitAccount(this.activity);
	}

}
