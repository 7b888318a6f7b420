/*
 * Item click handler for the station list. Before it opens the cooperation station screen, it
 * loads the tapped shipment's latest cached fuel price from the account's database and copies any
 * change into the shipment. When the price changed, it also flags the list for refresh. The price
 * content and the updated shipment go to the new screen as extras.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.dorvoza.model.FmItem;
import com.dorvoza.model.Shipment;
import com.dorvoza.util.cache.AppDatabase;

final class LngListItemClickListener implements AdapterView.OnItemClickListener {

    private final LNGListActivity activity;

    LngListItemClickListener(LNGListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final Shipment shipment = (Shipment) activity.adapter.getItem(position);
        Intent lngIntent = new Intent(DorvoZaApplication.getInstance(),
                CooperationStationActivity.class);
        // load latest fuel price
        FmItem fuelPriceItem = AppDatabase.getInstance(
                DorvoZaApplication.accountId).loadFuelPriceMessage(
                shipment.uid);
        // With no cached price record, the shipment keeps its values and no price content extra is
        // added.
        if (fuelPriceItem != null) {
            final String minPrice = fuelPriceItem.minPrice;
            if (minPrice != null) {
                // A different price is copied with its unit, and the list redraws its prices.
                if (!minPrice.equals(shipment.price)) {
                    shipment.price = fuelPriceItem.minPrice;
                    shipment.priceUnit = fuelPriceItem.priceType;
                    activity.needsRefresh = true;
                }
            } else if (shipment.price != null) {
                shipment.price = null;
                shipment.priceUnit = null;
                activity.needsRefresh = true;
            }
            lngIntent.putExtra(
                    "fuelPriceContentKey",
                    fuelPriceItem.content);
        }
        // The shipment is added after the price update, so the details screen gets the updated
        // values.
        lngIntent.putExtra("dataContentKey", shipment);
        activity.startActivity(lngIntent);
    }
}
