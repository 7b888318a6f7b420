/*
 * Opens the about-us screen from settings without finishing settings, so pressing back returns to
 * the settings screen.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class SettingAboutClick implements View.OnClickListener {    
    final SettingActivity activity;
    
    SettingAboutClick(SettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

}
