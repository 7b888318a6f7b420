/*
 * Cancel button handler for the update dialog that dismisses the dialog without sending any
 * message, unlike the confirm button.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;

final class UpdateDialogCancelListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final DorvoZaApplication application;

	UpdateDialogCancelListener(DorvoZaApplication application,
			AlertDialog dialog) {
		this.application = application;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
