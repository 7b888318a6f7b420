/*
 * Receives the result of the receipt image load started by ReceiptLoadClickListener. Either
 * outcome hides the progress indicator. On success the bitmap is cached in activity.previewBitmap,
 * where a later click reuses it, and shown in previewImage. On failure a toast is shown and the
 * preview is hidden.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ReceiptImageLoadListener extends SimpleImageLoadingListener {
    final ReceiptLoadClickListener parentListener;

    ReceiptImageLoadListener(ReceiptLoadClickListener parentListener) {
        super();
        this.parentListener = parentListener;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ReceiptActivity.setProgressVisible(parentListener.activity, false);
        parentListener.activity.previewBitmap = loadedImage;
        parentListener.activity.previewImage.setImageBitmap(loadedImage);
        parentListener.activity.previewImage
                .setOnSingleTapListener(parentListener.activity.selectListener);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ReceiptActivity.setProgressVisible(parentListener.activity, false);
        ReceiptActivity.application.showToast(parentListener.activity
                .getString(R.string.show_pic_failed));
        parentListener.activity.setPreviewVisible(false);
    }
}
