/*
 * Receives the splash ad bitmap once the image loader finishes and puts it in the task's ad image
 * view; the other callbacks keep the base listener's empty handling.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class LoadingAdImageCallback extends SimpleImageLoadingListener {
    final LoadingAdTask task;

    LoadingAdImageCallback(LoadingAdTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        task.adImageView.setImageBitmap(loadedImage);
    }
}
