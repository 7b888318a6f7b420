/*
 * Opens ApplyVipActivity for a result with request code 101, the same code VipHomeApplyListener
 * uses, so both results arrive alike.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class VipHomeApplyButtonListener implements View.OnClickListener {
    final VipHomeActivity activity;

    VipHomeApplyButtonListener(VipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ApplyVipActivity.class);
        activity.startActivityForResult(intent, 101);
    }
}
