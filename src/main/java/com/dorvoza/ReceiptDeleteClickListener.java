/*
 * Confirms deletion of one receipt photo: removes the photo at the index captured when the dialog
 * was built, then closes that dialog.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class ReceiptDeleteClickListener implements OnClickListener {

	final UploadReceiptActivity activity;
	final int index;
	final AlertDialog dialog;

	ReceiptDeleteClickListener(UploadReceiptActivity activity,
			int index, AlertDialog dialog) {

		this.activity = activity;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
    	activity.deletePhoto(index);
    	dialog.dismiss();
	}
}
