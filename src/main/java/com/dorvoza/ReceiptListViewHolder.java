/*
 * Holds one receipt row's status, time and picture views, so recycled rows need no lookups. The
 * adapter fills these fields and stores the holder as the row's tag.
 */
package com.dorvoza;

import android.widget.ImageView;
import android.widget.TextView;

final class ReceiptListViewHolder {

    TextView statusView;
    TextView timeView;
    ImageView picView;
    final ReceiptListActivity activity;

    private ReceiptListViewHolder(ReceiptListActivity receiptlistactivity) {
        activity = receiptlistactivity;
    }

    ReceiptListViewHolder(ReceiptListActivity receiptlistactivity, byte b) {
        this(receiptlistactivity);
    }
}
