// Stand-in for the Baidu map SDK's initializer (the Baidu SDK is not served by any registry). The
// real one checks the app key and broadcasts SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR
// or SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR on failure; the stand-in has nothing to check.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
