/*
 * Confirm button handler for the update dialog that sends an empty message with what set to 0 to
 * the given handler and then dismisses the dialog.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

final class UpdateDialogConfirmListener implements View.OnClickListener {
	private final Handler handler;
	private final AlertDialog dialog;
	private final DorvoZaApplication application;

	UpdateDialogConfirmListener(DorvoZaApplication application,
			Handler handler, AlertDialog dialog) {
		this.application = application;
		this.handler = handler;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		// The message is only queued, so the handler processes it on its own looper after this
		// click returns.
		this.handler.sendEmptyMessage(0);
		this.dialog.dismiss();
	}
}
