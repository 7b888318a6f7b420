/*
 * Click handler that builds the share popup anchored at the tapped view and keeps it in
 * activity.sharePopup, where SharePopupItemClickListener later dismisses it.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.popup.PopupUtil;

//Referenced classes of package com.dorvoza:
//            WebActivity

final class SharePopupClickListener
		implements android.view.View.OnClickListener {

	final WebActivity activity;

	SharePopupClickListener(WebActivity webActivity) {
		activity = webActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.sharePopup = PopupUtil.createSharePopup(
				view, activity.popupClickListener);
		return;
	}
}
