/*
 * Opens an external map app at the station's coordinates, labelled with a string resource.
 */
package com.dorvoza;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class StationMapClickListener implements View.OnClickListener {
    final StationActivity activity;

    StationMapClickListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The URI takes the form geo:lat,lng?q=label. For example, 23.1 and 113.2 give
            // geo:23.1,113.2?q= followed by the label.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("geo:" + activity.station.latitude + "," + activity.station.longitude + "?q=" + activity.getString(R.string.repair_station))));
        } catch (ActivityNotFoundException e) {
            StationActivity.showToast("没有可用的地图应用");
        } catch (Exception e2) {
        }
    }
}
