/*
 * Caches the three child views of one province row so that ProvinceAdapter2 can rebind a recycled
 * row without repeating findViewById lookups.
 */
package com.dorvoza;

import android.widget.ImageView;
import android.widget.TextView;

final class ProvinceViewHolder {

	final TruckActivity activity;

	public TextView abbrView;
	public TextView nameView;
	public ImageView selectedView;

	private ProvinceViewHolder(TruckActivity activity) {
		this.activity = activity;
	}

	ProvinceViewHolder(TruckActivity activity, byte marker) {
		this(activity);
	}
}
