/*
 * On click, finds the first section whose third view is visible and passes that section's first
 * view, with the whole sectionViews table, to activity.toggleSection. At most one section is
 * toggled, and none when no third view is visible.
 */
package com.dorvoza.base;

import android.view.View;

final class VisibleItemClickListener implements View.OnClickListener {

    final LocationListActivity activity;

    VisibleItemClickListener(LocationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < activity.sectionViews.length; i++) {
            if (activity.sectionViews[i][2].getVisibility() == View.VISIBLE) {
                activity.toggleSection(activity.sectionViews[i][0],
                        activity.sectionViews);
                break;
            }
        }
    }
}
