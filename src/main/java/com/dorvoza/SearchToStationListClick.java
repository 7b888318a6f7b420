/*
 * Opens the station list screen and finishes the search screen, so going back from the list does
 * not return to search.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;

final class SearchToStationListClick implements android.view.View.OnClickListener{
    final SearchActivity activity;
    
    SearchToStationListClick(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, StationListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
