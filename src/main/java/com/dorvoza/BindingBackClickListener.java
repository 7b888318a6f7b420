/*
 * Click handler that passes a tap on the binding screen's back control to the activity's
 * onBackPressed.
 */
package com.dorvoza;

import android.view.View;

final class BindingBackClickListener
		implements android.view.View.OnClickListener {

	final BindingBankCardActivity activity;

	BindingBackClickListener(BindingBankCardActivity bankCardActivit) {
		activity = bankCardActivit;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
