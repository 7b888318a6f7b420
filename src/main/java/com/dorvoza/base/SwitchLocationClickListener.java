/*
 * Opens SwitchLocationActivity for a result when clicked. The result comes back to the activity's
 * onActivityResult under request code 100.
 */
package com.dorvoza.base;

import android.content.Intent;
import android.view.View;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.SwitchLocationActivity;

final class SwitchLocationClickListener implements View.OnClickListener {
    final LocationListActivity activity;

    SwitchLocationClickListener(LocationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(DorvoZaApplication.getInstance(), SwitchLocationActivity.class);
        activity.startActivityForResult(i, 100);
    }
}
