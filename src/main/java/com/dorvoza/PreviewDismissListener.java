/*
 * Single-tap handler with the same effect as the preview close button: it hides previewLayout and
 * recycles previewBitmap, which must not be drawn again.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.view.commen.OnSingleTapListener;

final class PreviewDismissListener implements OnSingleTapListener {
    final PickPhotosActivity activity;

    PreviewDismissListener(PickPhotosActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSingleTap() {
        activity.previewLayout.setVisibility(View.GONE);
        activity.previewBitmap.recycle();
    }
}
