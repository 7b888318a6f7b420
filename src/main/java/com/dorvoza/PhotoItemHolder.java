/*
 * Caches a grid row's delete button and photo view; the adapter stores it as the row view's tag
 * for reuse.
 */
package com.dorvoza;

import android.widget.ImageButton;
import android.widget.ImageView;

final class PhotoItemHolder {
    ImageButton deleteButton;
    ImageView photoView;
    final UploadReceiptActivity activity;

    private PhotoItemHolder(UploadReceiptActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not read; it only selects this package-visible constructor.
     */
    PhotoItemHolder(UploadReceiptActivity activity, byte marker) {
        this(activity);
    }
}
