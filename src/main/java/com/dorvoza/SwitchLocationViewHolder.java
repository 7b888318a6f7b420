/*
 * Caches the name TextView of one location row so recycled rows need no lookup.
 */
package com.dorvoza;

import android.widget.TextView;

final class SwitchLocationViewHolder {
    TextView nameView;
    final SwitchLocationActivity activity;

    private SwitchLocationViewHolder(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored, and this only delegates to the private constructor.
     */
    SwitchLocationViewHolder(SwitchLocationActivity activity, byte b) {
        this(activity);
    }
}
