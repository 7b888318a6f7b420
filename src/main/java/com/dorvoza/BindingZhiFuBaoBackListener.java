/*
 * Click listener that makes a tap act like the back key on the BindingZhiFuBaoActivity it was
 * built with.
 */
package com.dorvoza;

import android.view.View;

final class BindingZhiFuBaoBackListener implements View.OnClickListener{
	final BindingZhiFuBaoActivity activity;
	
	BindingZhiFuBaoBackListener(final BindingZhiFuBaoActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onBackPressed();
	}
}
