/*
 * Applies a tapped history entry as the app-wide location and closes the location screen.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.Landmark;

final class SwitchLocationItemClickListener implements AdapterView.OnItemClickListener {
    final SwitchLocationActivity activity;

    SwitchLocationItemClickListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Landmark landmark = (Landmark) activity.history.get(position);
        DorvoZaApplication.latitude = landmark.latitude;
        DorvoZaApplication.longitude = landmark.longitude;
        // Only a null region skips the prefix, so an empty region adds nothing to the name.
        if (landmark.region != null) {
            // Only the text before the first slash is kept. For example, name "X/Y" with region
            // "R" gives "RX".
            DorvoZaApplication.currentCity = landmark.region + landmark.name.split("/")[0];
        } else {
            DorvoZaApplication.currentCity = landmark.name.split("/")[0];
        }
        // The result code is -1 with no data, the same as a hot-city pick.
        activity.setResult(-1);
        activity.finish();
    }
}
