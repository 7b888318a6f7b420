/*
 * Click handler that forwards a tap on the web screen's back control to WebActivity.onBackPressed.
 */
package com.dorvoza;

import android.view.View;

//Referenced classes of package com.dorvoza:
//            WebActivity

final class WebBackClickListener
		implements android.view.View.OnClickListener {

	final WebActivity activity;

	WebBackClickListener(WebActivity webActivity) {
		activity = webActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
