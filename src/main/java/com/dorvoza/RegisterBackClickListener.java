/*
 * Sends a click on the registration screen's back control to the activity's onBackPressed,
 * matching the system back key.
 */
package com.dorvoza;

import android.view.View;

final class RegisterBackClickListener implements android.view.View.OnClickListener {

    RegisterBackClickListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    final RegisterActivity activity;
}
