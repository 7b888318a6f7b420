/*
 * Radius picker handler. From the chosen row it sets the activity's filter mode, its page size and
 * the app-wide search radius, then starts a data reload on the app's task executor. Finally it
 * shows the row's label and toggles the section closed.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;
import com.dorvoza.base.LoadDataTask;

final class LngListRadiusClickListener implements AdapterView.OnItemClickListener {

	private final LNGListActivity activity;

	LngListRadiusClickListener(LNGListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Row 1 selects 500 with page size 90; every other row, row 0 included, falls back to 300
		// with page size 30.
		switch (position) {
		case 1:
			activity.filterMode = 500;
			this.activity.pageSize = 90;
			DorvoZaApplication.searchRadius = 500;
			break;
		default:
			this.activity.filterMode = 300;
			this.activity.pageSize = 30;
			DorvoZaApplication.searchRadius = 300;
			break;
		}
		// searching
        // start to load the data
        new LoadDataTask(activity, true).executeOnExecutor(LNGListActivity.application.taskExecutor);
		this.activity.radiusText
				.setText(this.activity.radiusLabels[position]);
		this.activity.toggleSection(this.activity.radiusText,
				this.activity.sectionViews);
	}
}
