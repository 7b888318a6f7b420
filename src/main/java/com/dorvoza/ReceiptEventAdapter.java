/*
 * Feeds a ListView with the status events held in the receipt activity's verifyItems list, drawing
 * each one as a timeline row. getView reuses the holder tagged on a recycled row, or inflates
 * receipt_verify_item and binds its four views. It then fills the label and formatted date from
 * the ReceiptStatus at that position. The adapter keeps no copy of the data and reads verifyItems
 * on every call, so whoever replaces that list must call notifyDataSetChanged, as
 * ReceiptEventsLoadTask does.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.model.ReceiptStatus;
import com.dorvoza.util.AppUtils;

final class ReceiptEventAdapter extends BaseAdapter {

    public ReceiptEventAdapter(ReceiptActivity receiptActivity) {
        super();
        activity = receiptActivity;
    }

    @Override
    public final int getCount() {
        // A null list, as before the load task has finished, counts as zero rows, so the ListView
        // draws nothing.
        if (activity.verifyItems == null) {
            return 0;
        } else {
            return activity.verifyItems.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Looks each view up once and stores the holder as the view tag, so recycled rows skip
     * findViewById. iconView holds the top_line view and statusIcon holds the below_line view;
     * getView hides these at the two ends of the list.
     */
    private static void bindHolder(View view, ReceiptViewHolder receiptviewholder) {
        receiptviewholder.titleView = (TextView) view.findViewById(R.id.receipt_verify_item_content);
        receiptviewholder.contentView = (TextView) view.findViewById(R.id.receipt_verify_item_time);
        receiptviewholder.iconView = (ImageView) view.findViewById(R.id.top_line);
        receiptviewholder.statusIcon = (ImageView) view.findViewById(R.id.below_line);
        view.setTag(receiptviewholder);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ReceiptViewHolder receiptviewholder;
        if (view == null) {
            view = inflater.inflate(R.layout.receipt_verify_item, viewgroup, false);
            receiptviewholder = new ReceiptViewHolder(activity, (byte)0);
            bindHolder(view, receiptviewholder);
        } else {
            receiptviewholder = (ReceiptViewHolder)view.getTag();
            // A recycled view with no holder tag cannot be filled, so a fresh row is inflated in
            // its place.
            if (receiptviewholder == null) {
                view = inflater.inflate(R.layout.receipt_verify_item, viewgroup, false);
                receiptviewholder = new ReceiptViewHolder(activity, (byte)0);
                bindHolder(view, receiptviewholder);
            }
        }
        ReceiptStatus receiptstatus = (ReceiptStatus) activity.verifyItems.get(i);
        (new StringBuilder("the event type -->> ")).append(receiptstatus.code);
        receiptviewholder.titleView.setText(ReceiptStatus.getStatusLabel(receiptstatus.code, activity));
        receiptviewholder.contentView.setText(AppUtils.formatDateTime(receiptstatus.date));
        // The first row hides its top line (4 is View.INVISIBLE, which keeps the space) and gets
        // the orange title, marking the head of the list. Every other row shows the line (0 is
        // VISIBLE) with a black title.
        if (i == 0) {
            receiptviewholder.iconView.setVisibility(4);
            receiptviewholder.titleView.setTextColor(activity.getResources().getColor(R.color.bottom_orange));
        } else {
            receiptviewholder.iconView.setVisibility(0);
            receiptviewholder.titleView.setTextColor(activity.getResources().getColor(R.color.payment_black));
        }
        // The last row hides its lower line. With three events, position 2 hides it while
        // positions 0 and 1 show it. A single event hides both lines, because it is both first and
        // last.
        if (i == -1 + activity.verifyItems.size()) {
            receiptviewholder.statusIcon.setVisibility(4);
        } else {
            receiptviewholder.statusIcon.setVisibility(0);
        }
        return view;
    }

    final ReceiptActivity activity;
    /**
     * Taken from the activity's static application context when the adapter is constructed, so
     * that field must already be set by then.
     */
    private LayoutInflater inflater =(LayoutInflater) ReceiptActivity.application.getSystemService("layout_inflater");
}
