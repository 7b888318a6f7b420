/*
 * Broadcast receiver for the map screen. It reads the action of each intent and compares it with
 * two map error actions, but takes no action for either.
 */
package com.dorvoza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ShowInMapReceiver extends BroadcastReceiver {
    final ShowInMapActivity activity;

    public ShowInMapReceiver(ShowInMapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // neither map error is acted upon
        if (action.equals("permission check error")) {
        } else if (action.equals("network error")) {
        }
    }

}
