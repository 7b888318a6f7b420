package com.dorvoza;

import android.view.View;

final class TruckRefreshClickListener implements View.OnClickListener {
    final TruckActivity activity;

    TruckRefreshClickListener(TruckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Saves the truck and makes it the current one.
        activity.saveTruck(true);
    }
}
