/*
 * Holds the image view and four text views of one repair station row. The adapter fills it once
 * and keeps it in the row's tag, so recycled rows skip their view lookups.
 */
package com.dorvoza;

import android.widget.ImageView;
import android.widget.TextView;

final class RepairStationViewHolder {
    public ImageView stationPic;
    public TextView stationName;
    public TextView stationLocation;
    public TextView stationBrands;
    public TextView stationDistance;

    final SearchActivity activity;

    private RepairStationViewHolder(SearchActivity activity) {
        this.activity = activity;
    }

    RepairStationViewHolder(SearchActivity activity, byte ignored) {
        this(activity);
    }

}
