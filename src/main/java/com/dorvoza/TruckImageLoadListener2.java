/*
 * When an image load finishes, writes the bitmap to the cache path given at construction and then
 * shows it.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvoza.util.AppUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class TruckImageLoadListener2 extends SimpleImageLoadingListener {
    final String cachePath;
    final TruckActivity activity;

    TruckImageLoadListener2(TruckActivity activity, String str) {
        this.activity = activity;
        this.cachePath = str;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is saved before it is displayed, so the cached file exists by the time the
        // picture appears.
        AppUtils.saveBitmap(bitmap, this.cachePath);
        this.activity.picView.setImageBitmap(bitmap);
    }
}
