/*
 * Cancel-button handler for the delete dialog that only dismisses it; the stored activity is not
 * read.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final AlertDialog dialog;
	final BankCardListActivity activity;

	DialogDismissListener(BankCardListActivity transaction, AlertDialog alertDialog) {
		activity = transaction;
		dialog = alertDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
