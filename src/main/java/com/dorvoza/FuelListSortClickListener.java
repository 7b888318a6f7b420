/*
 * Applies a choice from the radius list. Positions 0, 1 and 2 set both the activity's filterMode
 * and the global search radius to 50, 100 or 200, and any other position falls back to 50. The
 * list then scrolls to the top, data reloads through LoadDataTask on the application's executor,
 * and the header label and section toggle are updated.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.base.LoadDataTask;

/**
 * 排序列表的点击监听器
 */
final class FuelListSortClickListener implements AdapterView.OnItemClickListener {

	final FuelListActivity activity;
	
	FuelListSortClickListener(final FuelListActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		switch (position) {
			case 0 : //默认排序
				this.activity.filterMode = 50;
				this.activity.listView.setSelection(0);
				DorvoZaApplication.searchRadius = 50;
				break;
			case 1 : //经济最优
				this.activity.filterMode = 100;
				this.activity.listView.setSelection(0);
				DorvoZaApplication.searchRadius = 100;
				break;
			case 2 : //品种优先
				this.activity.filterMode = 200;
				this.activity.listView.setSelection(0);
				DorvoZaApplication.searchRadius = 200;
				break;
			default : 
				this.activity.filterMode = 50;
				this.activity.listView.setSelection(0);
				DorvoZaApplication.searchRadius = 50;
				break;
		}
		// The radius is set before the task starts, so the task runs after the new value is in
		// place.
		new LoadDataTask(this.activity, true).executeOnExecutor(FuelListActivity.application.taskExecutor);
		// position must also be a valid index into amountLabels when the default branch was taken.
		this.activity.radiusText.setText(this.activity.amountLabels[position]);
		this.activity.toggleSection(this.activity.radiusText, this.activity.sectionViews);
	}
}
