/*
 * Sends the map screen's back control to onBackPressed, matching the system back key.
 */
package com.dorvoza;

import android.view.View;

final class ShowInMapBackClick implements View.OnClickListener{
    final ShowInMapActivity activity;
    
    ShowInMapBackClick(ShowInMapActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
