package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.FuelListActivity;
import com.dorvoza.LNGListActivity;
import com.dorvoza.StationListActivity;
import com.dorvoza.TradeListActivity;

/**
 * Opens the list of the selected station type; its map button comes back here.
 */
final class NavigateListClickListener implements View.OnClickListener {

    final NearbyFragment fragment;

    NavigateListClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Class list;
        // Before any tab is chosen, the LNG list opens.
        switch (fragment.selectedMode == null ? FuelType.LNG : fragment.selectedMode) {
        case FUEL:
            list = FuelListActivity.class;
            break;
        case REPAIR:
            list = StationListActivity.class;
            break;
        case TRADER:
            list = TradeListActivity.class;
            break;
        default:
            list = LNGListActivity.class;
            break;
        }
        // Request code 100 is also used by the place picker in LocationSwitchClickListener.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), list), 100);
    }
}
