/*
 * Single-tap handler that hides the receipt preview by calling setPreviewVisible(false).
 */
package com.dorvoza;

import com.dorvoza.view.commen.OnSingleTapListener;

final class ReceiptRetryListener implements OnSingleTapListener {
    final ReceiptActivity activity;

    ReceiptRetryListener(ReceiptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        activity.setPreviewVisible(false);
    }

}
