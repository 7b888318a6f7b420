// Stand-in for Baidu's location client (the Baidu SDK is not served by any registry; the device
// here has no positioning). start() reports one position, on the main thread, from the JVM system
// property dorvoza.location = "lat,lng,address" (address optional) as a network fix; with no such
// setting it reports TypeCriteriaException, Baidu's "no position could be found".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING = "dorvoza.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                // The option is never read here: coordinates come back as set, while Baidu's
                // client converts them to the option's coorType.
                BDLocation location = read();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    static BDLocation read() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(SETTING);
        if (setting == null) {
            return location;
        }
        String[] parts = setting.split(",", 3);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAddrStr(parts.length > 2 ? parts[2].trim() : null);
            location.setLocType(BDLocation.TypeNetWorkLocation);
        } catch (RuntimeException e) {
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        return location;
    }
}
