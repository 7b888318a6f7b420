/*
 * Click listener whose onClick has an empty body, so clicking its view has no effect.
 */
package com.dorvoza;

import android.view.View;

final class LngNoopClickListener implements View.OnClickListener {

	private final LNGActivity activity;

	LngNoopClickListener(LNGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
