package com.dorvoza.util.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorvoza.R;

public final class PopupUtil {

    private PopupUtil() {
    }

    /**
     * Shows the WeChat share choices at the bottom of the anchor's window; both rows report to
     * listener, which tells them apart by id (share_pop_to_session, share_pop_to_timeline).
     */
    public static PopupWindow createSharePopup(View anchor, View.OnClickListener listener) {
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.share_pop, null);
        view.findViewById(R.id.share_pop_to_session).setOnClickListener(listener);
        view.findViewById(R.id.share_pop_to_timeline).setOnClickListener(listener);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background keeps the window see-through and lets outside touches dismiss
        // it.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
