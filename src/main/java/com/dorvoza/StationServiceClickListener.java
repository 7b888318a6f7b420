/*
 * Leaves the station screen for the service screen.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class StationServiceClickListener implements View.OnClickListener {
    final StationActivity activity;

    StationServiceClickListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ZZCServiceActivity.class));
        // The station screen finishes right after starting the next one, so back from there does
        // not return here.
        activity.finish();
    }
}
