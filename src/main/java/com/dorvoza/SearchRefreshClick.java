/*
 * On click, sets the search adapter's row count to 10 and notifies it, so the list redraws with
 * ten rows.
 */
package com.dorvoza;

import android.view.View;

final class SearchRefreshClick implements View.OnClickListener {
    final SearchActivity activity;

    SearchRefreshClick(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchEdit.getText().toString().trim();
        activity.stationAdapter.count = 10;
        activity.stationAdapter.notifyDataSetChanged();
    }
}
