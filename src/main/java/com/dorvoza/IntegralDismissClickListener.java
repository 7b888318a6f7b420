/*
 * Click handler that dismisses the activity's popupWindow; the field is read without a null check,
 * so the popup must exist before this runs.
 */
package com.dorvoza;

import android.view.View;

final class IntegralDismissClickListener implements View.OnClickListener {
    private final IntegralActivity activity;

    IntegralDismissClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View paramView) {
        this.activity.popupWindow.dismiss();
    }
}
