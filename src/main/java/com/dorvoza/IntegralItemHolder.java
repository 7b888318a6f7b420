/*
 * View holder that keeps a row's four text views so that a recycled row does not need to look them
 * up again.
 */
package com.dorvoza;

import android.widget.TextView;

final class IntegralItemHolder {

	private final IntegralActivity activity;
	
	public TextView dateView;
	public TextView nameView;
	public TextView leftSumView;
	public TextView changeView;
	
	IntegralItemHolder(IntegralActivity activity) {
		this.activity = activity;
	}
}
