/*
 * A click listener that deliberately ignores every click.
 */
package com.dorvoza;

import android.view.View;

final class StationEmptyClickListener implements View.OnClickListener {
    final StationActivity activity;

    StationEmptyClickListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
