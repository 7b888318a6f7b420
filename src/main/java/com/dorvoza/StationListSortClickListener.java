/*
 * Handles a pick in the station list's radius options and stores the radius in two places. One is
 * the activity's filterMode and the other is the static DorvoZaApplication.searchRadius. It then
 * reloads data and shows the chosen label.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.base.LoadDataTask;

import java.util.concurrent.Executor;

final class StationListSortClickListener implements AdapterView.OnItemClickListener {
    final StationListActivity activity;

    StationListSortClickListener(StationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Only position 1 selects 500. Position 0 and every other position fall back to 300.
        switch (i) {
            case 1:
                activity.filterMode = 500;
                DorvoZaApplication.searchRadius = 500;
                break;
            default:
                activity.filterMode = 300;
                DorvoZaApplication.searchRadius = 300;
                break;
        }
        LoadDataTask loadDataTask = new LoadDataTask(activity, true);
        Executor executor = StationListActivity.application.taskExecutor;
        Void[] voidArr = new Void[0];
        loadDataTask.executeOnExecutor(executor, voidArr);
        // The label comes from capacityNames[i], so that array must line up with the positions
        // tested above.
        activity.radiusText.setText(activity.capacityNames[i]);
        activity.toggleSection(activity.radiusText, activity.sectionViews);
    }
}
