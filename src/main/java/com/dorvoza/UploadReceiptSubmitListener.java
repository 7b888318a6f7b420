/*
 * Upload button handler. It clears any shown error and refuses an empty photo list with a toast.
 * Otherwise it disables the button and starts UploadPhotoTask; the handler re-enables the button
 * on most failures.
 */
package com.dorvoza;

import android.view.View;

final class UploadReceiptSubmitListener implements View.OnClickListener {
    final UploadReceiptActivity activity;

    UploadReceiptSubmitListener(UploadReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showError(false, null);
        if (activity.photoPaths.size() == 0) {
            UploadReceiptActivity.application.showToast("请先添加小票照片在上传");
        } else {
            activity.setUploadClickable(false);
            new UploadPhotoTask(activity, (byte) 0).execute();
        }
    }
}
