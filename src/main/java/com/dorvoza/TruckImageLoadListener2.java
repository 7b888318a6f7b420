package com.dorvoza;

import android.graphics.Bitmap;

import com.c.a.b.f.d;
import com.dorvoza.util.AppUtils;

/**
 * Caches the loaded truck image at cachePath and then shows it.
 */
final class TruckImageLoadListener2 extends d {
    final String cachePath;
    final TruckActivity activity;

    TruckImageLoadListener2(TruckActivity activity, String str) {
        this.activity = activity;
        this.cachePath = str;
    }

    @Override
    public final void a(Bitmap bitmap) {
        AppUtils.saveBitmap(bitmap, this.cachePath);
        this.activity.picView.setImageBitmap(bitmap);
    }
}
