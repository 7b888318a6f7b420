package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.CooperationStationActivity;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.RepairShop;

/**
 * Opens the detail screen for a repair station.
 */
final class RepairShopClickListener implements View.OnClickListener {

    final NearbyFragment fragment;
    final RepairShop repairShop;

    RepairShopClickListener(NearbyFragment fragment, RepairShop repairShop) {
        this.fragment = fragment;
        this.repairShop = repairShop;
    }

    @Override
    public void onClick(View v) {
        // Built on the application context, but started through the fragment.
        Intent intent = new Intent(DorvoZaApplication.getInstance(), CooperationStationActivity.class);
        // The record goes as a Serializable extra, and the detail screen must read it under the
        // key dataContentKey.
        intent.putExtra("dataContentKey", repairShop);
        fragment.startActivity(intent);
    }
}
