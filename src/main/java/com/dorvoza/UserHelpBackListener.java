/*
 * Help screen back button; a click acts like the system back key on the activity.
 */
package com.dorvoza;

import android.view.View;

final class UserHelpBackListener implements View.OnClickListener {
    final UserHelpActivity activity;

    UserHelpBackListener(UserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
