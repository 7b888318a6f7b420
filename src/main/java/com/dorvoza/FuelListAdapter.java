/*
 * Lists plain strings in the platform's one-line item layout, drawing each one gray at size 16.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 加油站列表适配器
 */
final class FuelListAdapter extends ArrayAdapter {
    
    final FuelListActivity activity;
    
    FuelListAdapter(final FuelListActivity a, final Context context, final String[] labels) {
         // use a pre-defined layout for ArrayAdapter
         super(context, android.R.layout.simple_list_item_1, labels);
          this.activity = a;
     }

    @Override
   public View getView(final int position, final View convertView, final ViewGroup parent) {
     // Let Adapter inflate and show data for us
     final TextView itemTxt = (TextView) super.getView(position, convertView, parent);
     itemTxt.setTextColor(Color.GRAY);
     // The one-argument setTextSize uses scaled pixels, so 16 here means 16sp.
     itemTxt.setTextSize(16);
     return itemTxt;
   }

}
