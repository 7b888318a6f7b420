/*
 * Forwards clicks on the receipt upload screen's back control to
 * UploadReceiptActivity.onBackPressed, matching the system back key.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

final class ReceiptBackClickListener2 implements OnClickListener {

	final UploadReceiptActivity activity;

	ReceiptBackClickListener2(UploadReceiptActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
