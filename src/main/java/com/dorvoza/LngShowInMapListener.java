/*
 * Click handler that opens the map screen, passing the station as extra "show_in_map_data_key" and
 * the tag "lngDataKey" under "show_in_map_key" so that screen can tell what kind of data it
 * received.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class LngShowInMapListener implements View.OnClickListener {

    private final LNGActivity activity;

    LngShowInMapListener(LNGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent showInMapIntent = new Intent(activity,
                ShowInMapActivity.class);
        showInMapIntent.putExtra(
                "show_in_map_data_key",
                activity.station);
        showInMapIntent.putExtra(
                "show_in_map_key",
                "lngDataKey");
        activity.startActivity(showInMapIntent);
        
    }

}
