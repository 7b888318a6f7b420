// Stand-in for the start-up SDK the splash calls (not served by any registry): it records that it
// was started and which activity it was attached to, and does nothing else.
package com.startup.agent;

import android.app.Activity;

public final class StartupAgent {
    private static boolean initialized;
    private static Activity attached;

    private StartupAgent() {
    }

    public static void initialize() {
        initialized = true;
    }

    public static void attach(Activity activity) {
        attached = activity;
    }
}
