/*
 * Supplies the rows for StationListFragment's list. It takes the row count and each row's Shipment
 * from the fragment's stations list. It inflates station_item rows and keeps their child views in
 * a StationViewHolder stored as the row's tag. A recycled view is reused only when it carries such
 * a holder; otherwise a new row is inflated.
 */
package com.dorvoza.home;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.model.Shipment;

final class StationAdapter extends BaseAdapter {

    private SparseArray                  viewCache = new SparseArray();

    private LayoutInflater inflater;
    final StationListFragment fullAdapter;
    public StationAdapter(StationListFragment adapter) {
        fullAdapter = adapter;
        // The inflater comes from the application object, so the adapter can be built as a field
        // initializer before the fragment is attached.
        inflater = (LayoutInflater) DorvoZaApplication.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Finds the four child views once and stores the holder as the row's tag, which getView later
     * reads to reuse the row.
     */
    private static void bindViews(final View view, StationViewHolder holder) {

        holder.stationPic = ((ImageView) view
                .findViewById(R.id.repair_station_pic));
        holder.stationName = ((TextView) view
                .findViewById(R.id.repair_station_name));
        holder.stationLocation = ((TextView) view
                .findViewById(R.id.repair_station_location));
        holder.stationDistance = ((TextView) view
                .findViewById(R.id.repair_station_distance));

        view.setTag(holder);
    }

    @Override
    public final int getCount() {
        // Returns 0 while stations is null, so the list stays empty until the fragment sets it.
        return fullAdapter.stations != null ? fullAdapter.stations.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the Shipment; callers must read stations for the item.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup viewGroup) {

        StationViewHolder holder = null;

        View itemLayout;
        // A recycled view without a StationViewHolder tag is not reused; a new row is inflated
        // instead.
        if (convertView == null) {
            itemLayout = inflater.inflate(R.layout.station_item, viewGroup, false);

            holder = new StationViewHolder(fullAdapter, (byte) 0);

            // 绑定子视图
            bindViews(itemLayout, holder);

        } else {
            final StationViewHolder tag = (StationViewHolder) convertView.getTag();
            if (tag == null) {
                itemLayout = inflater.inflate(R.layout.station_item, viewGroup, false);
                holder = new StationViewHolder(fullAdapter, (byte) 0);
                bindViews(itemLayout, holder);

            } else {
                holder = tag;
                itemLayout = convertView;
            }
        }

        // The cast requires every element of stations to be a Shipment.
        final Shipment lng = (Shipment) fullAdapter.stations.get(position);

        holder.stationName.setText(lng.name);
        holder.stationLocation.setText(lng.address);
        holder.stationDistance.setText("100公里");

        return itemLayout;
    }
}
