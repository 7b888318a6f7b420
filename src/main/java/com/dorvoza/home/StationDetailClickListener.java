/*
 * Opens the partner-station screen for one LNG shipment when its detail panel is clicked. On each
 * click it reads the cached fuel-price message for the shipment's uid from the current account's
 * database. It attaches that message's content only when one exists, adds the shipment itself, and
 * starts the activity through the fragment.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.CooperationStationActivity;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.FmItem;
import com.dorvoza.model.Shipment;
import com.dorvoza.util.cache.AppDatabase;

final class StationDetailClickListener implements View.OnClickListener {
    final  NearbyFragment  fragment;
    
    final Shipment shipment;
    
	 
    StationDetailClickListener(final NearbyFragment fragment, final Shipment shipment) {
        this.fragment = fragment;
        this.shipment = shipment;
    }

    @Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(DorvoZaApplication.getInstance(), CooperationStationActivity.class);
		
		final FmItem fuelMessage = AppDatabase.getInstance(DorvoZaApplication.accountId).loadFuelPriceMessage(this.shipment.uid);
        
        if ( fuelMessage != null ) 
            intent.putExtra("fuelPriceContentKey", fuelMessage.content);
        
        intent.putExtra("dataContentKey", this.shipment);
        
        this.fragment.startActivity(intent);
	}
}
