/*
 * Click handler that forwards a tap on the card list's back control to the activity's
 * onBackPressed.
 */
package com.dorvoza;

import android.view.View;

final class BankCardBackClickListener implements View.OnClickListener {
	final BankCardListActivity activity;

	BankCardBackClickListener(BankCardListActivity transaction) {
		activity = transaction;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
