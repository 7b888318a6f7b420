/*
 * List adapter for repair station rows in the search screen. The row count is a package-visible
 * field that callers set before calling notifyDataSetChanged, and items and ids are just their
 * positions. Rows are inflated from station_item and reuse a view holder kept in the row's tag,
 * with white and light grey backgrounds taking turns.
 */
package com.dorvoza;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class RepairStationAdapter extends BaseAdapter {
    private SparseArray cache = new SparseArray();

    private LayoutInflater inflater;

    /**
     * Starts at 0, so the list is empty until a caller sets a count.
     */
    int count;

    final SearchActivity activity;

    public RepairStationAdapter(SearchActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) DorvoZaApplication.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        count = 0;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // There is no backing data list, so the position itself is the item.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        RepairStationViewHolder viewHolder;

        // A recycled view that has no holder tag is handled like a missing one and a new row is
        // inflated, so a holder always matches its view.
        if (convertView == null) {
            view = inflater.inflate(R.layout.station_item, parent, false);
            viewHolder = new RepairStationViewHolder(activity, (byte) 0);
            bindViewHolder(view, viewHolder);
        } else {
            // Every row this adapter builds carries a RepairStationViewHolder tag; a tag of
            // another type would make this cast throw ClassCastException.
            viewHolder = (RepairStationViewHolder) convertView.getTag();

            if (viewHolder == null) {
                view = inflater.inflate(R.layout.station_item, parent, false);
                viewHolder = new RepairStationViewHolder(activity, (byte) 0);
                bindViewHolder(view, viewHolder);
            } else {
                view = convertView;
            }
        }

        // Even positions get white and odd ones grey, so rows 0, 2 and 4 are white and rows 1 and
        // 3 grey. The color is set on every bind because a recycled row keeps its old background.
        if ((position % 2) == 0) {
            view.setBackgroundColor(0xffffffff);
        } else {
            view.setBackgroundColor(0xffeaeaea);
        }
        viewHolder.stationName.setText("XXXXX");
        viewHolder.stationLocation.setText("xxxxx");
        viewHolder.stationBrands.setText("xxxxx");
        viewHolder.stationDistance.setText("xxxxxxxxxx");

        return view;
    }

    /**
     * Finds each child view once and stores the holder as the row's tag, which lets getView skip
     * these lookups when a row is reused.
     */
    private static void bindViewHolder(View view, RepairStationViewHolder viewHolder) {
        viewHolder.stationPic = (ImageView) view
                .findViewById(R.id.repair_station_pic);
        viewHolder.stationName = (TextView) view
                .findViewById(R.id.repair_station_name);
        viewHolder.stationLocation = (TextView) view
                .findViewById(R.id.repair_station_location);
        viewHolder.stationBrands = (TextView) view
                .findViewById(R.id.repair_station_brands);
        viewHolder.stationDistance = (TextView) view
                .findViewById(R.id.repair_station_distance);

        view.setTag(viewHolder);
    }
}
