/*
 * Back button handler for the photo picker; it routes the click through onBackPressed so it
 * behaves like the system back key.
 */
package com.dorvoza;

import android.view.View;

final class PickPhotosBackClickListener implements View.OnClickListener {
    final PickPhotosActivity activity;

    PickPhotosBackClickListener(PickPhotosActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
