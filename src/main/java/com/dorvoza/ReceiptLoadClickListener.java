/*
 * Shows the receipt image preview and loads it on first use. A cached previewBitmap is shown at
 * once. Otherwise the preview and progress indicator appear and a screen-sized thumbnail is
 * requested from the receipt URL, with the result handled by ReceiptImageLoadListener.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

final class ReceiptLoadClickListener implements View.OnClickListener {
    final ReceiptActivity activity;

    ReceiptLoadClickListener(ReceiptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.previewBitmap != null) {
            activity.setPreviewVisible(true);
        } else {
            activity.setPreviewVisible(true);
            ReceiptActivity.setProgressVisible(activity, true);
            final int width = AppUtils.getScreenWidth(activity);
            final int height = AppUtils.getScreenHeight(activity);
            // Example: a 1080 by 1920 screen appends "?imageMogr2/thumbnail/1080x1920" to
            // receiptNo.
            String thumbSize = width + "x" + height;
            ImageSize size = new ImageSize(width, height);
            // With no receipt data, or an empty receiptNo, nothing is requested, so the preview
            // and progress indicator both stay visible.
            if (activity.receiptData != null && activity.receiptData.receiptNo != null &&
                    !"".equals(activity.receiptData.receiptNo)) {
                ImageLoader.getInstance().loadImage(activity.receiptData.receiptNo +
                        "?imageMogr2/thumbnail/" + thumbSize,
                        size, new ReceiptImageLoadListener(this));
            }
        }
    }
}
