/*
 * Shows the trade list's string array in the platform one-line list row, with a fixed text color
 * and size.
 */
package com.dorvoza;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class TradeListAdapter extends ArrayAdapter<String> {
    final TradeListActivity activity;

    TradeListAdapter(TradeListActivity activity, Context context, String[] objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and sets its text; the cast holds because that
        // row layout is a TextView.
        convertView = super.getView(position, convertView, parent);
        TextView tv = (TextView) convertView;
        tv.setTextColor(-7829368);
        // Text size is in the platform default unit for this method.
        tv.setTextSize(16.0f);
        return convertView;
    }
}
