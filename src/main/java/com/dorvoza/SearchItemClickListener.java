/*
 * Opens the station screen when any search result row is tapped and finishes the search screen.
 * The tapped position and id are not passed to the new screen.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, StationActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
