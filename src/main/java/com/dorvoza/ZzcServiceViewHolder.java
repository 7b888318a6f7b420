/*
 * Holds one ZZCServiceActivity row's name and phone TextViews, filled by
 * ZzcServiceAdapter.bindHolder and kept as the row view's tag.
 */
package com.dorvoza;

import android.widget.TextView;

final class ZzcServiceViewHolder {

	final ZZCServiceActivity activity;

	public TextView nameText;

	public TextView phoneText;

	private ZzcServiceViewHolder(ZZCServiceActivity zzcServiceActivity) {
		super();
		activity = zzcServiceActivity;
	}

	ZzcServiceViewHolder(ZZCServiceActivity zzcServiceActivity,
			byte byte1) {
		this(zzcServiceActivity);
	}
}
