/*
 * A long press on a transaction line vibrates once with the activity's pattern and reveals that
 * line's delete button.
 */
package com.dorvoza;

import android.view.View;
import android.widget.AdapterView;

final class BookKeepListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final BookKeepListAdapter adapter;

	BookKeepListItemLongClickListener(BookKeepListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		BookKeepTypeViewHolder itemHolder = (BookKeepTypeViewHolder) view
				.getTag();
		this.adapter.activity.vibrator
				.vibrate(this.adapter.activity.vibratePattern, -1);
		itemHolder.deleteButton.setVisibility(View.VISIBLE);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
