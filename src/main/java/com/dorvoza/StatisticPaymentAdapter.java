/*
 * List adapter for the payment totals on the statistics screen. It reads activity.paymentRecords
 * on every call, so a refresh needs only a list swap and notifyDataSetChanged. Each row shows a
 * running number, the record's unit and its value formatted by activity.numberFormat.
 */
package com.dorvoza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.model.Measurement;

final class StatisticPaymentAdapter extends BaseAdapter {
    final PaymentStatisticActivity activity;
    private LayoutInflater inflater = ((LayoutInflater) PaymentStatisticActivity.application
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

    public StatisticPaymentAdapter(PaymentStatisticActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Rows share the statistic_item layout with the income list; hiding the red marker leaves only
     * the green one for payments.
     */
    private final static void bindHolder(View convertView, StatisticViewHolder holder) {
        holder.redLayout = (RelativeLayout) convertView.findViewById(R.id.statistic_item_image_red);
        holder.greenLayout = (RelativeLayout) convertView
                .findViewById(R.id.statistic_item_image_green);
        holder.nameView = (TextView) convertView.findViewById(R.id.statistic_item_name);
        holder.sumView = (TextView) convertView.findViewById(R.id.statistic_item_sum);
        holder.redLayout.setVisibility(View.GONE);
        convertView.setTag(holder);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row while the list is
        // null.
        return activity.paymentRecords == null ? 0 : activity.paymentRecords.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record; callers must look up paymentRecords
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StatisticViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.statistic_item, parent, false);
            holder = new StatisticViewHolder(activity, (byte) 0);
            bindHolder(view, holder);
        } else {
            holder = (StatisticViewHolder) view.getTag();
            // A recycled view that has no holder tag is replaced by a fresh inflation rather than
            // reused.
            if (holder == null) {
                view = inflater.inflate(R.layout.statistic_item, parent, false);
                holder = new StatisticViewHolder(activity, (byte) 0);
                bindHolder(view, holder);
            }
        }
        Measurement record = (Measurement) activity.paymentRecords.get(position);
        // Numbering starts at 1: position 0 shows "1." followed by two spaces and the unit.
        holder.nameView.setText((position + 1) + ".  " + record.unit);
        holder.sumView.setText(activity.numberFormat.format(record.value));
        return view;
    }
}
