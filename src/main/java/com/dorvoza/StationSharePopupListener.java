/*
 * Inflates and centers the station share popup and wires its three share entries. All three use
 * the activity's defaultClickListener, which must dispatch by view id, as
 * StationShareClickListener does. The popup shares the size and touch setup of the phone popup:
 * four fifths of the screen wide, with a background, outside touch and focus so that it can be
 * dismissed by tapping outside.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class StationSharePopupListener implements View.OnClickListener {
    final StationActivity activity;

    StationSharePopupListener(StationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StationActivity stationActivity = activity;
        Context context = activity;
        View parentView = activity.rootView;
        // One listener instance serves all three views, so adding a share target means handling
        // its id there as well.
        View.OnClickListener clickListener = activity.defaultClickListener;
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.share_station_pop, null);
        TextView shareSms = (TextView) inflate.findViewById(R.id.share_sms);
        TextView shareWeixin = (TextView) inflate.findViewById(R.id.share_weixin);
        TextView shareWeixinTimeline = (TextView) inflate.findViewById(R.id.share_weixin_timeline);
        // For example, a 720-pixel-wide screen gives a width of 576.
        PopupWindow localPopupWindow = new PopupWindow(inflate, (AppUtils.getScreenWidth(stationActivity) * 4) / 5, -2);
        localPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        localPopupWindow.setOutsideTouchable(true);
        localPopupWindow.setFocusable(true);
        localPopupWindow.showAtLocation(parentView, 17, 0, 0);
        // Listeners are attached after the popup is shown, and they still take effect because they
        // only change view state.
        shareSms.setOnClickListener(clickListener);
        shareWeixin.setOnClickListener(clickListener);
        shareWeixinTimeline.setOnClickListener(clickListener);
    }
}
