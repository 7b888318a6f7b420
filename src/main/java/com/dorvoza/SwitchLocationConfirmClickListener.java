/*
 * Closes the location screen and asks the caller to refresh.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class SwitchLocationConfirmClickListener implements View.OnClickListener {
    final SwitchLocationActivity activity;

    SwitchLocationConfirmClickListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // The caller reads this extra to tell a refresh request apart from a plain result with
        // code -1.
        intent.putExtra("refreshLocationKey", true);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
