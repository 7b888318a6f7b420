/*
 * On a single tap on a preview image, hides the preview through the loading task's activity.
 */
package com.dorvoza;

import com.dorvoza.view.commen.OnSingleTapListener;

final class PhotoSingleTapListener implements OnSingleTapListener {
    final LoadBitmapsTask task;

    PhotoSingleTapListener(LoadBitmapsTask task) {
        this.task = task;
    }

    @Override
    public void onSingleTap() {
        task.activity.setPreviewVisible(false);
    }
}
