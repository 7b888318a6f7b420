/*
 * Per-cell view cache for the photo grid. PickPhotosAdapter fills the take-photo layout, image and
 * checkbox once per inflated view and stores the holder as the view tag.
 */
package com.dorvoza;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class PickPhotosViewHolder {
    CheckBox checkBox;
    ImageView photoImage;
    RelativeLayout takePhotoLayout;
    final PickPhotosActivity activity;

    private PickPhotosViewHolder(PickPhotosActivity activity) {
        super();
        this.activity = activity;
    }

    PickPhotosViewHolder(PickPhotosActivity activity, byte b) {
        this(activity);
    }
}
