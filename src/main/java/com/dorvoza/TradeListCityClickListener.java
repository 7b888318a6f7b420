/*
 * Handles a pick in the trade list's brand list. It stores the chosen name as the brand filter,
 * reloads data and updates the header.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.base.LoadDataTask;

import java.util.concurrent.Executor;

final class TradeListCityClickListener implements AdapterView.OnItemClickListener {
    final TradeListActivity activity;

    TradeListCityClickListener(TradeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Position i indexes brandNames directly, so the list must show that array in the same
        // order.
        activity.brandFilter = activity.brandNames[i];
        LoadDataTask loadDataTask = new LoadDataTask(activity, true);
        Executor executor = TradeListActivity.application.taskExecutor;
        Void[] voidArr = new Void[0];
        // The reload runs on the application's shared executor, and the header updates below run
        // without waiting for it.
        loadDataTask.executeOnExecutor(executor, voidArr);
        activity.brandText.setText(activity.brandFilter);
        activity.toggleSection(activity.brandText, activity.sectionViews);
    }
}
