/*
 * Click listener that makes a tap act like the back key on the AboutUsActivity it was built with.
 */
package com.dorvoza;

import android.view.View;

final class AboutUsBackListener implements View.OnClickListener{
	final AboutUsActivity activity;
	
	AboutUsBackListener(AboutUsActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onBackPressed();
	}
}
