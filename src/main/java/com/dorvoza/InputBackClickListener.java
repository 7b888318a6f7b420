/*
 * Back button handler that hides the soft keyboard and then lets the activity handle a normal back
 * press.
 */
package com.dorvoza;

import android.view.View;
import com.dorvoza.util.AppUtils;

final class InputBackClickListener implements View.OnClickListener {

    private final InputActivity activity;

    InputBackClickListener(InputActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        AppUtils.hideKeyboard(activity);
        activity.onBackPressed();
    }
}
