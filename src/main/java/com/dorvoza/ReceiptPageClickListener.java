/*
 * A click on the preview pager asks for deletion of the page currently shown, passing its index to
 * showDeleteDialog.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

final class ReceiptPageClickListener implements OnClickListener {

	final UploadReceiptActivity activity;

	ReceiptPageClickListener(UploadReceiptActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        int index = activity.previewPager.getCurrentItem();
        activity.showDeleteDialog(index);
	}
}
