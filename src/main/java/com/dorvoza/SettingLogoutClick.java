/*
 * Starts a new LogoutTask on each click, since an AsyncTask instance can be executed only once.
 */
package com.dorvoza;

import android.view.View;

final class SettingLogoutClick implements View.OnClickListener {
    final SettingActivity activity;
    
    SettingLogoutClick(SettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        new LogoutTask(activity, (byte) 0).execute();
    }
}
