/*
 * Dials the number shown in a tapped row of the station phone list. It shows a toast when that row
 * is blank.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

final class StationPhoneItemClickListener implements AdapterView.OnItemClickListener {
    final StationActivity activity;

    StationPhoneItemClickListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The row must contain a TextView with id station_phone, which matches the row layout the
        // phone popup binds.
        String string = ((TextView) view.findViewById(R.id.station_phone)).getText().toString().trim();
        // The empty check runs after trim, so a row of only spaces also gets the toast.
        if ("".equals(string)) {
            Toast.makeText(StationActivity.application, activity.getString(R.string.can_not_take_phone), 1).show();
            return;
        }
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + string));
        intent.setFlags(268435456);
        activity.startActivity(intent);
    }
}
