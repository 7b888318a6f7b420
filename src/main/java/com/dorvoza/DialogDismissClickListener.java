/*
 * Closes the given AlertDialog when clicked; the upload activity reference is kept but not used,
 * so this click changes no photo state.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogDismissClickListener implements OnClickListener {

	final UploadReceiptActivity activity;
	final AlertDialog dialog;

	DialogDismissClickListener(UploadReceiptActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
    	dialog.dismiss();
	}
}
