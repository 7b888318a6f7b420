package com.dorvoza.home;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one repair station row.
 */
final class RepairViewHolder {
    /**
     * Kept only as a back reference; nothing here reads it.
     */
    final RepairFragment fragment;
    /**
     * The fields are public and set from outside; the constructor leaves them null.
     */
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView price;
    public TextView distance;

    RepairViewHolder(RepairFragment fragment, byte unused) {
        this.fragment = fragment;
    }
}
