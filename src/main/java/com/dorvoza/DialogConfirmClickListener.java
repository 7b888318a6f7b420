package com.dorvoza;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

/**
 * Confirm button of a dialog_layout dialog: closes the dialog and hands the confirmed action to the
 * handler.
 */
final class DialogConfirmClickListener implements View.OnClickListener {

	final DorvoZaApplication application;
	final Handler handler;
	final AlertDialog dialog;

	DialogConfirmClickListener(DorvoZaApplication application, Handler handler, AlertDialog dialog) {
		this.application = application;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		handler.sendEmptyMessage(0);
	}
}
