/*
 * Click handler for the binding screen's submit control, which only delegates to the static
 * BindingBankCardActivity.submitBankCard with the owning activity.
 */
package com.dorvoza;

import android.view.View;

//Referenced classes of package com.dorvoza:
//            BindingBankCardActivity

final class BindingSubmitClickListener implements View.OnClickListener {

	final BindingBankCardActivity activity;

	BindingSubmitClickListener(BindingBankCardActivity bankCardActivity) {
		activity = bankCardActivity;
	}

	@Override
	public final void onClick(View view) {
		BindingBankCardActivity.submitBankCard(activity);
	}
}
