/*
 * Opens the cooperation station screen for a tapped row, passing that row's adapter item.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class StationListItemClickListener implements AdapterView.OnItemClickListener {
    final StationListActivity activity;

    StationListItemClickListener(StationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Intent intent = new Intent(DorvoZaApplication.getInstance(), CooperationStationActivity.class);
        // The item must implement Serializable, or this cast throws before the intent is sent.
        intent.putExtra("dataContentKey", (Serializable) activity.adapter.getItem(i));
        activity.startActivity(intent);
    }
}
