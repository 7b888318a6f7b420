/*
 * Makes a long press vibrate with the activity's pattern and then click the modify button.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

final class MyTruckListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	private final MyTruckListActivity activity;
	
	MyTruckListItemLongClickListener(MyTruckListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// -1 plays the pattern once without repeating.
		this.activity.vibrator.vibrate(this.activity.vibratePattern, -1);
		this.activity.modifyButton.performClick();
		// Returning true consumes the long press.
		return true;
	}
}
