/*
 * Item click handler that dials the station phone at the tapped row's position. The position
 * indexes station.phones directly, so rows must be in the same order as that array.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class LngPhoneItemClickListener implements AdapterView.OnItemClickListener {
    private final LNGActivity activity;

    LngPhoneItemClickListener(LNGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // call the station phone
        String stationPhone = this.activity.station.phones[position];
        // An empty entry shows the can-not-call toast instead of opening the dialer; ACTION_DIAL
        // only fills in the number, and the user still places the call.
        if (!"".equals(stationPhone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + stationPhone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Toast.makeText(LNGActivity.application,
                    this.activity.getString(R.string.can_not_take_phone),
                    Toast.LENGTH_LONG).show();
        }
    }
}
