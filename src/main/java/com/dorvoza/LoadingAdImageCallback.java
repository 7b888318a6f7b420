package com.dorvoza;

import android.graphics.Bitmap;

import com.c.a.b.f.d;

final class LoadingAdImageCallback extends d {
    final LoadingAdTask task;

    LoadingAdImageCallback(LoadingAdTask task) {
        this.task = task;
    }

    @Override
    public final void a(Bitmap loadedImage) {
        // Puts the loaded bitmap into the splash ad view.
        task.adImageView.setImageBitmap(loadedImage);
    }
}
