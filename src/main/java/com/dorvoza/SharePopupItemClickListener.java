/*
 * Handles taps inside the share popup: each of the two targets calls WebActivity.shareToWeixin
 * with its own mode, then closes the popup that SharePopupClickListener stored.
 */
package com.dorvoza;

import android.view.View;

//Referenced classes of package com.dorvoza:
//            WebActivity

final class SharePopupItemClickListener
		implements android.view.View.OnClickListener {

	final WebActivity activity;

	SharePopupItemClickListener(WebActivity webActivity) {
		activity = webActivity;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {

		case R.id.share_pop_to_session:
			// Mode 0 is used here and mode 1 for the timeline button below; any other id does
			// nothing.
			WebActivity.shareToWeixin(activity, 0);
			if (activity.sharePopup != null) {
				activity.sharePopup.dismiss();
			}
			break;

		case R.id.share_pop_to_timeline:
			WebActivity.shareToWeixin(activity, 1);
			if (activity.sharePopup != null) {
				activity.sharePopup.dismiss();
			}
			break;

		default:
			break;
		}
	}
}
