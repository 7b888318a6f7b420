package com.dorvoza;

import android.view.View;
import android.widget.CheckBox;

/**
 * Toggles selection of one photo path.
 */
final class PhotoCheckClickListener implements View.OnClickListener {
    final PickPhotosAdapter adapter;
    final String path;

    PhotoCheckClickListener(PickPhotosAdapter adapter, String path) {
        super();
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // A true result from togglePhotoSelected unchecks the box again, so the checkbox stays in step
        // with the selection.
        if (PickPhotosActivity.togglePhotoSelected(adapter.activity, path)) {
            ((CheckBox) v).setChecked(false);
        }
    }
}
