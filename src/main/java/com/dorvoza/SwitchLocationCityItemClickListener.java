package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.Landmark;

/**
 * Makes the tapped hot city the current location and closes with RESULT_OK.
 */
final class SwitchLocationCityItemClickListener implements AdapterView.OnItemClickListener {
    final SwitchLocationActivity activity;

    SwitchLocationCityItemClickListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Landmark item = (Landmark) activity.hotAdapter.getItem(position);
        // These global fields are written before finish, so the caller sees the new values.
        DorvoZaApplication.currentLatitude = item.latitude;
        DorvoZaApplication.currentLongitude = item.longitude;
        DorvoZaApplication.currentCityName = item.name;
        activity.setResult(-1);
        activity.finish();
    }
}
