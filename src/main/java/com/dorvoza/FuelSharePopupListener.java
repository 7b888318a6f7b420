/*
 * Shows a centered share popup whose SMS and WeChat buttons both use the activity's
 * shareClickListener, so that one listener handles both buttons. A new layout and popup are built
 * on every tap.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

/**
 * 分享popup的点击监听器
 */
final class FuelSharePopupListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelSharePopupListener(final FuelActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		final FuelActivity a = this.activity;
		final Context context = this.activity;
		final View parent = this.activity.rootView;
		final View.OnClickListener listener = this.activity.shareClickListener;
		//1。获取布局文件
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.share_station_pop, null);
        //2。获取布局文件中的可用控件
        final TextView shareBySms = (TextView)layout.findViewById(R.id.share_sms);
        final TextView shareByWeixin = (TextView)layout.findViewById(R.id.share_weixin);
        //3。定义popupWidow的大小
       final PopupWindow popw = new PopupWindow(layout, AppUtils.getScreenWidth(a)* 4/ 5, LayoutParams.WRAP_CONTENT);
        // The background plus outside touch lets a tap outside close the popup, and focus lets it
        // receive keys.
        popw.setBackgroundDrawable(new BitmapDrawable());
        popw.setOutsideTouchable(true);
        popw.setFocusable(true);
        popw.showAtLocation(parent, Gravity.CENTER, 0, 0); 
        // The two buttons share one listener, which must tell them apart by view id.
        shareBySms.setOnClickListener(listener);
        shareByWeixin.setOnClickListener(listener);
	}

}
