package com.dorvoza;

import android.view.View;

final class TruckRefreshClickListener implements View.OnClickListener {
    final TruckActivity activity;

    TruckRefreshClickListener(TruckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The true argument is passed on to loadTruckDetails.
        TruckActivity.loadTruckDetails(activity, true);
    }
}
