/*
 * Restarts the app's message service when the broadcast action naming that service's destruction
 * arrives; every other action, including any boot broadcast, is ignored.
 */
package com.dorvoza.util.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    private String TAG = BootReceiver.class.getName();

    public BootReceiver() {

    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();
        // Comparing from the literal side means a null action simply falls through instead of
        // throwing.
        if ("com.dorvoza.message_service.destroy.action".equals(action)) {
            Intent startServiceIntent = new Intent("com.dorvoza.message.service");
            // The package makes the intent explicit enough for Android 5 and later.
            startServiceIntent.setPackage(c.getPackageName());
            c.startService(startServiceIntent);
        }
    }

}
