/*
 * Opens the partner-station screen for one fuel-station order when its detail panel is clicked. On
 * each click it looks up the cached fuel-price message for the order's uid in the current
 * account's database. It attaches that message's content only when one exists, adds the order
 * itself, and starts the activity through the fragment.
 */
package com.dorvoza.home;

import android.content.Intent;
import android.view.View;

import com.dorvoza.CooperationStationActivity;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.FmItem;
import com.dorvoza.model.Order;
import com.dorvoza.util.cache.AppDatabase;

final class FuelStationClickListener implements View.OnClickListener {
    final NearbyFragment  fragment;
    
    final Order  order;
    
    FuelStationClickListener(final NearbyFragment fragment, final Order order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(DorvoZaApplication.getInstance(), CooperationStationActivity.class);
		
		final FmItem fuelMessage = AppDatabase.getInstance(DorvoZaApplication.accountId).loadFuelPriceMessage(this.order.uid);
        
        if ( fuelMessage != null ) 
            intent.putExtra("fuelPriceContentKey", fuelMessage.content);
        
        intent.putExtra("dataContentKey", this.order);
        
        this.fragment.startActivity(intent);
	}
}
