package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.R;
import com.dorvoza.SwitchLocationActivity;
import com.dorvoza.base.LocationState;

/**
 * "切换" opens the place picker; the rest of the location bar locates again.
 */
final class LocationSwitchClickListener implements View.OnClickListener {

    final NearbyFragment fragment;

    LocationSwitchClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nearby_location_switch) {
            // Shares request code 100 with the list screens opened by NavigateListClickListener.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), SwitchLocationActivity.class), 100);
        } else {
            // The icon switches to LOCATING before the client starts, so the bar changes at once.
            fragment.updateLocationIcon(LocationState.LOCATING);
            fragment.locationClient.start();
        }
    }
}
