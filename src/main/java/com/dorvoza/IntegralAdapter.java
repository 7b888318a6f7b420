package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List adapter for the integral screen; the row count is fixed and rows are keyed by position.
 */
final class IntegralAdapter extends BaseAdapter {

    private final IntegralActivity activity;
    private LayoutInflater inflater;

    public IntegralAdapter(IntegralActivity activity) {
        this.activity = activity;
        // Cache the LayoutInflate to avoid asking for a new one
        // each time.
        inflater = (LayoutInflater) IntegralActivity.application.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        // Always 20 rows, whatever data the activity holds.
        return 20;
    }

    @Override
    public Object getItem(int position) {
        // The item and the ID are both just the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no view is given for reuse; passing false leaves
        // attaching the row to the ListView.
        if (convertView == null) {
            // Inflate a new view if necessary.
            convertView = inflater.inflate(R.layout.integral_keep_item,
                    parent, false);
            // Set up the ViewHolder.
            IntegralItemHolder holder = new IntegralItemHolder(activity);
            bindHolder(convertView, holder);
        } else {
            IntegralItemHolder holder = (IntegralItemHolder) convertView
                    .getTag();
            // A reused view with no holder tag is thrown away and a fresh row is inflated in its
            // place.
            if (holder == null) {
                // The view has no holder, so inflate a new one.
                convertView = inflater.inflate(R.layout.integral_keep_item,
                        parent, false);
                // Re-attach the holder to the view so we don't have to
                // inflate next time.
                IntegralItemHolder newHolder = new IntegralItemHolder(activity);
                bindHolder(convertView, newHolder);
            }
        }
        return convertView;
    }

    /**
     * Looks up the row's text views once and stores them as the view's tag, which getView reads
     * back on reuse.
     */
    private static void bindHolder(View convertView, IntegralItemHolder holder) {
        holder.dateView = (TextView) convertView
                .findViewById(R.id.integral_item_date);
        holder.nameView = (TextView) convertView
                .findViewById(R.id.integral_item_name);
        holder.leftSumView = (TextView) convertView
                .findViewById(R.id.integral_item_left_sum);
        holder.changeView = (TextView) convertView
                .findViewById(R.id.integral_item_change);
        // Attach the holder to the view so we don't have to re-inflate next
        // time.
        convertView.setTag(holder);
    }
}
