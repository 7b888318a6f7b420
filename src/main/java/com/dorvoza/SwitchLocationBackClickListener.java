/*
 * Sends a click on its view to the location screen's back handling.
 */
package com.dorvoza;

import android.view.View;

final class SwitchLocationBackClickListener implements View.OnClickListener {
    final SwitchLocationActivity activity;

    SwitchLocationBackClickListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
