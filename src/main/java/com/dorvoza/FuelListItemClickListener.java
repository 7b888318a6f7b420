/*
 * Opens CooperationStationActivity for the tapped station order. It first brings the order's price
 * in line with the stored fuel price message for the same uid, and flags the activity for a
 * refresh when the price changes.
 */
package com.dorvoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.FmItem;
import com.dorvoza.model.Order;
import com.dorvoza.util.cache.AppDatabase;

/**
 * 加油站列表项的点击事件监听类
 */
final class FuelListItemClickListener implements AdapterView.OnItemClickListener {

	final FuelListActivity activity;
	
	FuelListItemClickListener(final FuelListActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The adapter's items must be Order objects.
		final Order fuel = (Order) this.activity.adapter.getItem(position);
		final Intent intent = new Intent(DorvoZaApplication.getInstance(), CooperationStationActivity.class);
		final AppDatabase udb = AppDatabase.getInstance(DorvoZaApplication.accountId);
		final FmItem priceMessage = udb.loadFuelPriceMessage(fuel.uid);
		if (null != priceMessage) {
			if (null != priceMessage.minPrice) {
				// A differing price from the message is copied to the order, and the list redraws.
				if (!priceMessage.minPrice.equals(fuel.price)) {
					fuel.price = priceMessage.minPrice;
					this.activity.needsRefresh = true;
				} 
			} else if (null != fuel.price) {
				fuel.price = null;
				this.activity.needsRefresh = true;
			}
			// The message content is passed only when a message exists, while the order is always
			// passed.
			intent.putExtra("fuelPriceContentKey", priceMessage.content);
		}
		// The receiving page gets the order with the price as adjusted above.
		intent.putExtra("dataContentKey", fuel);
		this.activity.startActivity(intent);
	}

}
