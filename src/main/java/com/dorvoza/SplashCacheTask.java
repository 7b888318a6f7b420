/*
 * Runs the update manager's update check on a background thread for the splash screen. It has no
 * UI callbacks, and its Boolean result is always null.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.app.UpdateManager;

final class SplashCacheTask extends AsyncTask<Void, Void, Boolean> {
    final SplashActivity activity;

    private SplashCacheTask(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    SplashCacheTask(SplashActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        UpdateManager.getInstance(activity);
        UpdateManager.checkUpdate();
        return null;
    }
}
