/*
 * List adapter for the income totals on the statistics screen. It reads activity.incomeRecords on
 * every call, so StatisticLoadTask only has to swap that list and call notifyDataSetChanged. Each
 * row shows a running number, the record's unit and its value formatted by activity.numberFormat.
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

final class StatisticIncomeAdapter extends BaseAdapter {
    final PaymentStatisticActivity activity;
    private LayoutInflater inflater = ((LayoutInflater) PaymentStatisticActivity.application
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

    public StatisticIncomeAdapter(PaymentStatisticActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Rows share the statistic_item layout with the payment list; hiding the green marker leaves
     * only the red one for income.
     */
    private final static void bindHolder(View convertView, StatisticViewHolder holder) {
        holder.redLayout = (RelativeLayout) convertView.findViewById(R.id.statistic_item_image_red);
        holder.greenLayout = (RelativeLayout) convertView
                .findViewById(R.id.statistic_item_image_green);
        holder.nameView = (TextView) convertView.findViewById(R.id.statistic_item_name);
        holder.sumView = (TextView) convertView.findViewById(R.id.statistic_item_sum);
        holder.greenLayout.setVisibility(View.GONE);
        convertView.setTag(holder);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row while the list is
        // null.
        return activity.incomeRecords == null ? 0 : activity.incomeRecords.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record; callers must look up incomeRecords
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
        Measurement record = (Measurement) activity.incomeRecords.get(position);
        // Numbering starts at 1: position 0 shows "1." followed by two spaces and the unit.
        holder.nameView.setText((position + 1) + ".  " + record.unit);
        holder.sumView.setText(activity.numberFormat.format(record.value));
        return view;
    }
}
