package com.dorvoza.util.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvoza.R;

import java.util.List;

/**
 * A centred popup list of options; the tapped option goes to the handler as a message with the
 * given what and the option text as obj.
 */
public final class PopupListHelper {
    private PopupListHelper() {
    }

    public static void showOptions(View parent, Activity activity, List<String> options,
            final Handler handler, final int what) {
        ListView list = (ListView) activity.getLayoutInflater().inflate(R.layout.popup_list, null);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.popup_list_item, options));
        // 49 dp per row, capped at 360 dp. For example, 3 options give 147 dp, and 10 give 360 dp
        // with the list scrolling.
        int height = Math.min(options.size() * 49, 360);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                Math.round(height * activity.getResources().getDisplayMetrics().density));
        // A background is needed for outside touches to dismiss the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // obj is the adapter item, which is the option string itself.
                handler.sendMessage(handler.obtainMessage(what, adapterView.getItemAtPosition(position)));
                popup.dismiss();
            }
        });
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
