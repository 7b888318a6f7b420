/*
 * Reacts to GPS engine events for LocationListActivity. On the first fix it reads the last known
 * GPS location from the activity's LocationManager and hands it to the activity's onGpsLocation.
 * On satellite updates it counts the satellites the status reports. On start and stop it logs a
 * message, using the activity's city name as the log tag. It keeps no state beyond the activity it
 * reads from and calls back into.
 */
package com.dorvoza.base;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener {

    final LocationListActivity activity;

    GpsStatusListener(LocationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        switch (event) {
        case GpsStatus.GPS_EVENT_FIRST_FIX:
            Location location =
                    activity.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            activity.onGpsLocation(location);
            break;
        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
            String tag = activity.cityName;
            GpsStatus gpsStatus =
                    activity.locationManager.getGpsStatus(null);
            int maxSatellites = gpsStatus.getMaxSatellites();
            int n = 0;
            // Counting stops when the iterator runs out or n passes maxSatellites. The bound is
            // tested before the increment, so n can reach maxSatellites + 1, for example 13 when
            // the maximum is 12.
            for (Iterator<GpsSatellite> it =
                    gpsStatus.getSatellites().iterator(); it.hasNext()
                    && n <= maxSatellites;) {
                n++;
                it.next();
            }
            tag = activity.cityName;
            StringBuilder sb = new StringBuilder();
            sb.append("搜索到：").append(n).append("颗卫星").append(" 第一次定位时间 -->> ").append(gpsStatus.getTimeToFirstFix());
            break;
        case GpsStatus.GPS_EVENT_STARTED:
            Log.i(activity.cityName, "定位启动");
            break;
        case GpsStatus.GPS_EVENT_STOPPED:
            Log.i(activity.cityName, "定位结束");
            break;
        }
    }

}
