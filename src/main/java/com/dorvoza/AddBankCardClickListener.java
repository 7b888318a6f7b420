/*
 * Click handler for the card list's add control: it opens the binding screen for the current list
 * type and waits for a result that BankCardListActivity handles.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class AddBankCardClickListener implements View.OnClickListener {
	final BankCardListActivity activity;

	AddBankCardClickListener(BankCardListActivity transaction) {
		activity = transaction;
	}

	@Override
	public final void onClick(View view) {
		if (BankCardListActivity.cardType == 1) {
			Intent intent = new Intent(activity, BindingBankCardActivity.class);
			// Type 1 uses request code 1, and every other type passes cardType itself as the
			// request code.
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(activity, BindingZhiFuBaoActivity.class);
			activity.startActivityForResult(intent, BankCardListActivity.cardType);
		}
	}
}
