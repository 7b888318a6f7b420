/*
 * View cache holding a title, content, icon and status view, together with the owning
 * ReceiptActivity.
 */
package com.dorvoza;

import android.widget.ImageView;
import android.widget.TextView;

final class ReceiptViewHolder {
    TextView titleView;
    TextView contentView;
    ImageView iconView;
    ImageView statusIcon;
    final ReceiptActivity activity;

    private ReceiptViewHolder(ReceiptActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is unused; this is the package-visible way to build a holder.
     */
    ReceiptViewHolder(ReceiptActivity activity, byte b) {
        this(activity);
    }
}
