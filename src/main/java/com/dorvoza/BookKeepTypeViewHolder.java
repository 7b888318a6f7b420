/*
 * Holds the icon, category name, amount and delete button of one transaction line.
 * BookKeepTypeAdapter fills it, and the click and long-click listeners read it back from the
 * view's tag.
 */
package com.dorvoza;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class BookKeepTypeViewHolder {

	ImageView typeImage;
	TextView typeName;
	TextView typeSum;
	ImageButton deleteButton;
	final BookKeepListActivity activity;

	private BookKeepTypeViewHolder(BookKeepListActivity activity) {
		this.activity = activity;
	}

	BookKeepTypeViewHolder(BookKeepListActivity activity, byte unused) {
		this(activity);
	}

}
