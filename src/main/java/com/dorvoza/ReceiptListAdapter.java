/*
 * Supplies the rows of ReceiptListActivity's receipt list; each row shows a localized status, the
 * creation date and a thumbnail. Row views are recycled through a ReceiptListViewHolder tag.
 * Images load asynchronously through the activity's shared imageLoader, with a
 * ReceiptListImageListener that paints a placeholder while loading. The adapter reads
 * activity.receipts live, so the load task must notify it after changing that list.
 */
package com.dorvoza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.model.FuelReceipt;
import com.dorvoza.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

final class ReceiptListAdapter extends BaseAdapter {

    public ReceiptListAdapter(ReceiptListActivity receiptlistactivity) {
        super();
        activity = receiptlistactivity;
        // Registers Universal Image Loader's PauseOnScrollListener, whose two true flags pause
        // loading during both scrolling and flinging, which limits decode work while rows move.
        // receiptListView must already exist when this adapter is built.
        receiptlistactivity.receiptListView.setOnScrollListener(new PauseOnScrollListener(receiptlistactivity.imageLoader, true, true));
    }

    @Override
    public final int getCount() {
        int i;
        // With no list yet there are zero rows.
        if (activity.receipts == null) {
            i = 0;
        } else {
            i = activity.receipts.size();
        }
        return i;
    }

    @Override
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    private static void bindHolder(View view, ReceiptListViewHolder receiptlistviewholder) {
        receiptlistviewholder.statusView = (TextView) view.findViewById(R.id.receipt_item_status);
        receiptlistviewholder.timeView = (TextView) view.findViewById(R.id.receipt_item_time);
        receiptlistviewholder.picView = (ImageView) view.findViewById(R.id.receipt_item_pic);
        view.setTag(receiptlistviewholder);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ReceiptListViewHolder receiptlistviewholder;
        if (view == null) {
            view = inflater.inflate(R.layout.receipt_item, viewgroup, false);
            receiptlistviewholder = new ReceiptListViewHolder(activity, (byte)0);
            bindHolder(view, receiptlistviewholder);
        } else {
            receiptlistviewholder = (ReceiptListViewHolder)view.getTag();
            // A recycled view with no holder tag is replaced by a freshly inflated row.
            if (receiptlistviewholder == null) {
                view = inflater.inflate(R.layout.receipt_item, viewgroup, false);
                receiptlistviewholder = new ReceiptListViewHolder(activity, (byte)0);
                bindHolder(view, receiptlistviewholder);
            }
        }
        FuelReceipt fuelreceipt = (FuelReceipt) activity.receipts.get(i);
        // The status is localized through the application context rather than the activity.
        receiptlistviewholder.statusView.setText(FuelReceipt.localizeStatus(fuelreceipt.status, ReceiptListActivity.application));
        receiptlistviewholder.timeView.setText(AppUtils.formatDate(fuelreceipt.createdAt));
        // receiptNo is used as the image URL, and a query suffix asks for a 200 by 120 thumbnail.
        // For example, "…/r1.jpg" is requested as "…/r1.jpg?imageMogr2/thumbnail/200x120".
        String s = fuelreceipt.receiptNo;
        ImageViewAware viewAware = new ImageViewAware(receiptlistviewholder.picView);
        // Null options fall back to the loader's defaults. A new listener on each bind lets the
        // placeholder be drawn into this row's own image view.
        activity.imageLoader.displayImage(s+"?imageMogr2/thumbnail/200x120", viewAware, (DisplayImageOptions) null, new ReceiptListImageListener(this));
        return view;
    }

    final ReceiptListActivity activity;
    private LayoutInflater inflater =(LayoutInflater)ReceiptListActivity.application.getSystemService("layout_inflater");
}
