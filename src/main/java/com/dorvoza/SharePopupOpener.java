/*
 * Shows a bottom popup with three share options, all wired to the activity's one
 * shareClickListener, which tells them apart by view id. Like the phone popup it is rebuilt on
 * each click and not kept, so only outside taps or back close it.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class SharePopupOpener implements View.OnClickListener {
	final CooperationStationActivity activity;

	SharePopupOpener(CooperationStationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View anchor = activity.rootView;
		View.OnClickListener listener = activity.shareClickListener;
		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.share_station_pop, null);
		TextView shareSms = (TextView) view.findViewById(R.id.share_sms);
		TextView shareWeixin = (TextView) view.findViewById(R.id.share_weixin);
		TextView shareTimeline = (TextView) view.findViewById(R.id.share_weixin_timeline);
		// Width is four fifths of the screen and the popup sits a fifth of the screen height above
		// the bottom: a 1080 by 1920 screen gives 864 wide and 384 up.
		PopupWindow window = new PopupWindow(view, AppUtils.getScreenWidth(activity) * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, AppUtils.getScreenHeight(activity) / 5);
		shareSms.setOnClickListener(listener);
		shareWeixin.setOnClickListener(listener);
		shareTimeline.setOnClickListener(listener);
	}
}
