/*
 * Confirm-button handler for the delete dialog: it starts a DeleteCardTask for the row position
 * captured when the dialog was built, then dismisses the dialog.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;

final class DeleteConfirmListener implements View.OnClickListener {
	final BankCardListActivity activity;
	final AlertDialog dialog;
	final int position;

	DeleteConfirmListener(BankCardListActivity transaction, int i, AlertDialog d) {
		activity = transaction;
		position = i;
		dialog = d;
	}

	@Override
	public final void onClick(View view) {
		(new DeleteCardTask(activity, (byte) 0)).execute(new Integer[] { Integer.valueOf(position) });
		dialog.dismiss();
	}
}
