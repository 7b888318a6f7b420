/*
 * Handles the add-receipt button by opening the activity's photo picker, unless exactly nine photo
 * paths are already held, in which case a toast reports the nine-image limit.
 */
package com.dorvoza;

import android.view.View;
import android.view.View.OnClickListener;

final class AddReceiptClickListener implements OnClickListener {

	final UploadReceiptActivity activity;

	AddReceiptClickListener(UploadReceiptActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.photoPaths.size() == 9) {
			UploadReceiptActivity.application.showToast("每次最多只能上传 9 张图片");
		}
		else {
			activity.pickPhotos();
		}
	}
}
