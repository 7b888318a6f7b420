/*
 * Opens map search from the location screen and expects a result back.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class SwitchLocationSearchClickListener implements View.OnClickListener {
    final SwitchLocationActivity activity;

    SwitchLocationSearchClickListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(DorvoZaApplication.getInstance(), MapSearchActivity.class);
        // The activity's result handling must check request code 100 to pick up the search result.
        activity.startActivityForResult(intent, 100);
    }
}
