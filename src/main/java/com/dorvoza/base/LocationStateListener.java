/*
 * Watches location provider availability for LocationListActivity. Disabling a provider while the
 * activity is LOCATING moves it to DISABLED. Enabling one dismisses any dialog that is showing and
 * restarts GPS locating if the activity was DISABLED. Location fixes and status changes are
 * ignored here.
 */
package com.dorvoza.base;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationStateListener implements LocationListener {
    final LocationListActivity activity;

    LocationStateListener(LocationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {}

    @Override
    public final void onProviderDisabled(String provider) {
        if (activity.locationState == LocationState.LOCATING) {
            activity.updateLocationState(LocationState.DISABLED, null);
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        if (activity.locationState == LocationState.DISABLED) {
            activity.locateByGps();
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {}
}
