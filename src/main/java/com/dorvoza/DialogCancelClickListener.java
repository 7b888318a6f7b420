package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of a dialog_layout dialog: only closes it.
 */
final class DialogCancelClickListener implements View.OnClickListener {

	final DorvoZaApplication application;
	final AlertDialog dialog;

	DialogCancelClickListener(DorvoZaApplication application, AlertDialog dialog) {
		this.application = application;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
