/*
 * Opens the map screen for the current station. It passes the station object and a key that names
 * which kind of data it carries.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class StationShowInMapClickListener implements View.OnClickListener {
    final StationActivity activity;

    StationShowInMapClickListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ShowInMapActivity.class);
        intent.putExtra("show_in_map_data_key", activity.station);
        // The value "repairDataKey" tells ShowInMapActivity how to read the other extra.
        intent.putExtra("show_in_map_key", "repairDataKey");
        activity.startActivity(intent);
    }
}
