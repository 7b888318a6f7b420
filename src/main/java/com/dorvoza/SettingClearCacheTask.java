/*
 * Runs an update check in the background from settings. Before the check it shows progress and
 * makes the check-update view unclickable. Afterwards it hides progress, lets the activity handle
 * the update state and makes the view clickable again.
 */
package com.dorvoza;

import android.os.AsyncTask;

import com.dorvoza.util.app.UpdateManager;

final class SettingClearCacheTask extends AsyncTask<Void, Void, Void> {
    final SettingActivity activity;

    private SettingClearCacheTask(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    SettingClearCacheTask(SettingActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    protected final Void doInBackground(Void... params) {
        SettingActivity.application.updateCheckEnabled = true;
        UpdateManager.getInstance(activity);
        UpdateManager.checkUpdate();
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // An exception here skips the steps after it, so if it comes before setClickable the view
        // stays unclickable.
        try {
            SettingActivity.setProgressVisible(activity, false);
            SettingActivity.handleUpdateState(activity);
            activity.checkUpdateView.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute() {
        SettingActivity.setProgressVisible(activity, true);
        activity.checkUpdateView.setClickable(false);
    }
}
