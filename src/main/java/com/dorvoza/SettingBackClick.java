/*
 * Routes the settings back control through onBackPressed, so it acts the same as the system back
 * key.
 */
package com.dorvoza;

import android.view.View;

final class SettingBackClick implements View.OnClickListener{
    final SettingActivity activity;
    
    SettingBackClick(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

}
