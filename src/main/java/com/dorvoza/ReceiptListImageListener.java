/*
 * Image-loading callbacks for the receipt list thumbnails.
 */
package com.dorvoza;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ReceiptListImageListener extends SimpleImageLoadingListener {


    ReceiptListImageListener(ReceiptListAdapter receiptlistadapter) {
        adapter = receiptlistadapter;
    }

    /**
     * Before each load, the row's image is set to bg_receipt_default, decoded anew on every call,
     * so a recycled row never shows the previous receipt's picture while the new one arrives.
     */
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setImageBitmap(BitmapFactory.decodeResource(adapter.activity.getResources(), R.drawable.bg_receipt_default));
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed load adds no handling beyond the base class.
        super.onLoadingFailed(s, view, failReason);
    }

    final ReceiptListAdapter adapter;
}
