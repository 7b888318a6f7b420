package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.f.d;

/**
 * Receives the result of the receipt image load.
 */
final class ReceiptImageLoadListener extends d {
    final ReceiptLoadClickListener parentListener;

    ReceiptImageLoadListener(ReceiptLoadClickListener parentListener) {
        super();
        this.parentListener = parentListener;
    }

    @Override
    public final void a(Bitmap loadedImage) {
        // On success the bitmap is kept on the activity so later taps reuse it.
        ReceiptActivity.setLoading(parentListener.activity, false);
        parentListener.activity.previewBitmap = loadedImage;
        parentListener.activity.previewImage.setImageBitmap(loadedImage);
        parentListener.activity.previewImage
                .setOnSingleTapListener(parentListener.activity.selectListener);
    }

    @Override
    public final void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
        // On failure loading is cleared and the preview hidden, so a later tap tries again.
        ReceiptActivity.setLoading(parentListener.activity, false);
        ReceiptActivity.application.showToast(parentListener.activity
                .getString(R.string.show_pic_failed));
        parentListener.activity.setPreviewVisible(false);
    }
}
