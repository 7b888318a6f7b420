/*
 * Sends a click on its view to the station screen's back handling.
 */
package com.dorvoza;

import android.view.View;

final class StationBackClickListener2 implements View.OnClickListener {
    final StationActivity activity;

    StationBackClickListener2(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
