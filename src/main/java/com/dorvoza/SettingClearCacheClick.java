/*
 * On click, clears the application's updateDialogShowing flag and then runs the settings screen's
 * update check.
 */
package com.dorvoza;

import android.view.View;

final class SettingClearCacheClick implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingClearCacheClick(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DorvoZaApplication.updateDialogShowing = false;
        SettingActivity.checkUpdate(activity);
    }
}
