/*
 * Close handler for the photo preview. It hides previewLayout and then recycles previewBitmap to
 * free its pixels; that bitmap cannot be drawn afterwards.
 */
package com.dorvoza;

import android.view.View;

final class PreviewCloseClickListener implements View.OnClickListener {
    final PickPhotosActivity activity;

    PreviewCloseClickListener(PickPhotosActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.previewLayout.setVisibility(View.GONE);
        activity.previewBitmap.recycle();
    }
}
