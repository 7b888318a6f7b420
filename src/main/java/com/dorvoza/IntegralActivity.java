/*
 * Shows the points screen: a back button, a row that opens a nearly full-screen popup about ways
 * to earn points, and a header that toggles a load-more list of point records fed by
 * IntegralAdapter. The keepListExpanded flag holds the list's state between clicks, and
 * onBackPressed closes an open popup before the screen is left.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.util.AppUtils;
import com.markupartist.android.widget.LoadMoreListView;

public class IntegralActivity extends BaseActivity {
    private static final String TAG = IntegralActivity.class.getName();

    private ImageButton backButton;
    private TextView sum; //总计

    private LinearLayout getMethodLayout; //多种获取积分方式列表
    private RelativeLayout keepListControl; //积分使用控制按钮
    LoadMoreListView keepList; //积分记录下拉框

    RelativeLayout layout;
    PopupWindow popupWindow;
    boolean keepListExpanded; //积分记录下拉框开关
    ImageView keepArrow; //下拉框右侧箭头

    private IntegralAdapter adapter = new IntegralAdapter(this);

    /**
     * Takes the current state and flips it: true hides the list and shows a down arrow, false
     * shows the list with an up arrow. keepListListener passes keepListExpanded, which starts
     * false, so the first click shows the list.
     */
    private void switchKeepList(boolean expanded) {
        if (expanded) {
            keepArrow.setImageResource(R.drawable.down_arrow_white);
            keepList.setVisibility(View.GONE);
            keepListExpanded = false;
        } else {
            keepArrow.setImageResource(R.drawable.up_arrow_white);
            keepList.setVisibility(View.VISIBLE);
            keepListExpanded = true;
        }
    }

    private void showGetIntegralPopup() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.get_integral_pop, null);
        ImageButton popupBackButton = (ImageButton) view.findViewById(R.id.get_integral_back);
        // screen height without the status bar
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the status_bar_height resource is missing its id is 0 and nothing is subtracted; for
        // example, a 1920 px screen with a 72 px bar gives a 1848 px popup.
        int statusBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.getScreenHeight(this) - statusBarHeight);
        // The background drawable is set so that the outside-touch setting can dismiss the popup.
        // Each call builds a new window and replaces the field, so popupWindow always refers to
        // the most recent one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_translate_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        popupBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes a showing popup, so only the next press leaves the activity.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        backButton = (ImageButton) findViewById(R.id.integral_back);
        sum = (TextView) findViewById(R.id.integral_sum);
        getMethodLayout = (LinearLayout) findViewById(R.id.integral_get_method);
        keepListControl = (RelativeLayout) findViewById(R.id.integral_keep_list_control);
        keepArrow = (ImageView) findViewById(R.id.integral_keep_arrow);
        keepList = (LoadMoreListView) findViewById(R.id.integral_keep_list);
        layout = (RelativeLayout) findViewById(R.id.integral_layout);

        backButton.setOnClickListener(backListener);
        getMethodLayout.setOnClickListener(getMethodListener);
        keepListControl.setOnClickListener(keepListListener);

        keepList.setAdapter(adapter);
    }

    private OnClickListener keepListListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchKeepList(keepListExpanded);
        }
    };

    private OnClickListener getMethodListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showGetIntegralPopup();
        }
    };

    private OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes through onBackPressed, so the on-screen back button also dismisses an open
            // popup before the activity finishes.
            IntegralActivity.this.onBackPressed();
        }
    };
}
