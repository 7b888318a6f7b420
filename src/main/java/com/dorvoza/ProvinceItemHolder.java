/*
 * Holds the three views of one province row so ProvinceAdapter can rebind a recycled row without
 * lookups.
 */
package com.dorvoza;

import android.widget.ImageView;
import android.widget.TextView;

final class ProvinceItemHolder {
	public TextView abbrLabel;
	public TextView nameLabel;
	public ImageView selectedIcon;
	final CompleteDataActivity activity;
	
	ProvinceItemHolder(CompleteDataActivity activity) {
		this.activity = activity;
	}
}
