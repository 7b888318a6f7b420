/*
 * Help detail screen back button; a click acts like the system back key on the activity.
 */
package com.dorvoza;

import android.view.View;

final class UserHelpInfoBackListener implements View.OnClickListener {
    final UserHelpInfoActivity activity;

    UserHelpInfoBackListener(UserHelpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
