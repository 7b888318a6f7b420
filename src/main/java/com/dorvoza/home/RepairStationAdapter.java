/*
 * Feeds a list of six fixed repair-station rows, each filled with hard-coded text for its
 * position. Rows are inflated from station_item and reused through a view holder stored as the
 * view's tag. Row backgrounds alternate between two colours.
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

final class RepairStationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final RepairFragment owner;
    private SparseArray viewCache;

    /**
     * Looks up the row's child views once and stores the holder as the row's tag, so getView can
     * reuse them on recycled rows.
     */
    private static void bindViews(View v, RepairViewHolder holder) {
        holder.icon = (ImageView) v.findViewById(R.id.repair_station_pic);
        holder.title = (TextView) v.findViewById(R.id.repair_station_name);
        holder.subtitle = (TextView) v.findViewById(R.id.repair_station_location);
        holder.price = (TextView) v.findViewById(R.id.repair_station_brands);
        holder.distance = (TextView) v.findViewById(R.id.repair_station_distance);
        v.setTag(holder);
    }

    public RepairStationAdapter(RepairFragment fragment) {
        viewCache = new SparseArray();
        owner = fragment;
        // The inflater comes from the application context, not from the fragment's activity.
        inflater = (LayoutInflater) DorvoZaApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        // The count is fixed; positions 0 to 5 are the only ones the switch in getView fills.
        return 6;
    }

    public final Object getItem(int position) {
        // Items carry no data; the position itself is returned as the item.
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        RepairViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.station_item, parent, false);
            holder = new RepairViewHolder(owner, (byte) 0);
            bindViews(v, holder);
        } else {
            holder = (RepairViewHolder) v.getTag();
            if (holder == null) {
                v = inflater.inflate(R.layout.station_item, parent, false);
                holder = new RepairViewHolder(owner, (byte) 0);
                bindViews(v, holder);
            }
        }
        // Even rows get -1, opaque white in ARGB, and odd rows get -1381654 (0xFFEAEAEA), so
        // position 3 is light grey.
        if (position % 2 == 0) {
            v.setBackgroundColor(-1);
        } else {
            v.setBackgroundColor(-1381654);
        }

        // Every text field is set for each position, which keeps recycled rows from showing text
        // left over from an earlier position.
        switch (position) {
            case 0: {
                holder.title.setText("示范维修站一号");
                holder.subtitle.setText("天津  塘沽");
                holder.price.setText("特约:  陕汽");
                holder.distance.setText("30公里");
            } break;
            case 1: {
                holder.title.setText("示范维修站二号");
                holder.subtitle.setText("天津  南开");
                holder.price.setText("特约:  陕汽, 北奔, 法士特");
                holder.distance.setText("40公里");
            } break;
            case 2: {
                holder.title.setText("示范维修站三号");
                holder.subtitle.setText("天津  和平");
                holder.price.setText("特约:  北奔");
                holder.distance.setText("70公里");
            } break;
            case 3: {
                holder.title.setText("示范维修站四号");
                holder.subtitle.setText("河北  承德");
                holder.price.setText("特约:  陕汽, 北奔, 欧曼");
                holder.distance.setText("90公里");
            } break;
            case 4: {
                holder.title.setText("示范维修站五号");
                holder.subtitle.setText("河北  唐山");
                holder.price.setText("特约:  陕汽, 北奔");
                holder.distance.setText("120公里");
            } break;
            case 5: {
                holder.title.setText("示范维修站六号");
                holder.subtitle.setText("河北  廊坊");
                holder.price.setText("特约:  陕汽, 北奔");
                holder.distance.setText("200公里");
            }
        }
        return v;
    }
}
