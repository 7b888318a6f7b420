package com.dorvoza.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvoza.R;

/**
 * Shows the map SDK's key check and network failures in the error bar.
 */
final class ErrorBroadcastReceiver extends BroadcastReceiver {

    final NearbyFragment fragment;

    ErrorBroadcastReceiver(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is shown while the fragment has no error bar view.
        if (fragment.errorLayout == null) {
            return;
        }
        // Any action other than these two leaves the error bar as it is.
        if ("permission check error".equals(intent.getAction())) {
            fragment.errorText.setText(R.string.map_key_error);
        } else if ("network error".equals(intent.getAction())) {
            fragment.errorText.setText(R.string.has_no_network);
        } else {
            return;
        }
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
