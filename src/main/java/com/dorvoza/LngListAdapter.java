/*
 * Array adapter that shows each label in the platform's single-line list item, restyled as gray
 * 16sp text.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class LngListAdapter extends ArrayAdapter<String> {
    private final LNGListActivity activity;

    LngListAdapter(LNGListActivity activity, Context context,
            String[] labelArray) {
        super(context, android.R.layout.simple_list_item_1, labelArray);
        this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on simple_list_item_1 being a single TextView. The style is set on every
        // call, whether the superclass inflated a new row or reused convertView.
        TextView textView = (TextView) super.getView(position, convertView,
                parent);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(16);
        return textView;
    }
}
