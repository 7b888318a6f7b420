/*
 * On click, sets the search screen's edit text to an empty string, clearing the typed query.
 */
package com.dorvoza;

import android.view.View;

final class SearchClearClick implements View.OnClickListener {
    final SearchActivity activity;

    SearchClearClick(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
