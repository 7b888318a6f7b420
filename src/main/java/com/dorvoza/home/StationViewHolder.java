package com.dorvoza.home;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for the views that compose a station list item
 */
final class StationViewHolder {

    /**
     * Kept only as a back reference; nothing here reads it.
     */
    final StationListFragment fragment;

    
    public ImageView stationPic;

    public TextView stationName;

    public TextView stationLocation;

    public TextView stationDistance;

    private StationViewHolder(StationListFragment fragment) {
        this.fragment = fragment;
    }

    StationViewHolder(StationListFragment fragment, byte unused) {
        this(fragment);
    }
}
