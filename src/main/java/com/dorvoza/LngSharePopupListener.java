/*
 * Click handler that inflates the share popup, makes it 4/5 of the screen wide with wrapped
 * height, and shows it centered over the activity's root view. It then attaches the activity's
 * share listener to both the SMS and the Weixin entries; that listener tells the two apart by view
 * id.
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

final class LngSharePopupListener implements View.OnClickListener {

    private final LNGActivity activity;

    LngSharePopupListener(LNGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        View rootView = this.activity.rootView;
        View.OnClickListener shareClickListener = this.activity.shareClickListener;
        View popupView = ((LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.share_station_pop, null);
        TextView shareSmsView = (TextView) popupView
                .findViewById(R.id.share_sms);
        TextView shareWeixinView = (TextView) popupView
                .findViewById(R.id.share_weixin);
        PopupWindow popupWindow = new PopupWindow(popupView,
                AppUtils.getScreenWidth(this.activity) * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable lets outside touches dismiss the popup, and focusable lets it
        // take key input.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Listeners are attached after showing; each click on the trigger builds a new popup
        // rather than reusing an earlier one.
        shareSmsView.setOnClickListener(shareClickListener);
        shareWeixinView.setOnClickListener(shareClickListener);
    }
}
