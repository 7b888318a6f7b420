/*
 * Handles a pick in the trade list's sort options by setting filterMode, reloading data and
 * showing the chosen label.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.base.LoadDataTask;

import java.util.concurrent.Executor;

final class TradeListSortClickListener implements AdapterView.OnItemClickListener {
    final TradeListActivity activity;

    TradeListSortClickListener(TradeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Position 1 gives 500 and any other position gives 300. Unlike the station list, this
        // does not change DorvoZaApplication.searchRadius.
        switch (i) {
            case 1:
                activity.filterMode = 500;
                break;
            default:
                activity.filterMode = 300;
                break;
        }
        LoadDataTask loadDataTask = new LoadDataTask(activity, true);
        Executor executor = TradeListActivity.application.taskExecutor;
        Void[] voidArr = new Void[0];
        loadDataTask.executeOnExecutor(executor, voidArr);
        // The label comes from tonnageNames[i], so that array must line up with the positions
        // above.
        activity.radiusText.setText(activity.tonnageNames[i]);
        activity.toggleSection(activity.radiusText, activity.sectionViews);
    }
}
