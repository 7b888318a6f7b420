/*
 * Loads nearby fuel-station orders for a list screen by merging results from two data stores and
 * then overlaying each order's stored price text. onCreate inflates the layout, sets up the
 * inherited views and calls locate. locate sets up the radius selector, the list adapter and the
 * click listeners, restores the last fuel search radius or falls back to 50, and then hands off to
 * the superclass. cachedResult carries the second store's result from one loadData call to the
 * next, and filterMode and limit bound every query.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.base.ActivityConstants;
import com.dorvoza.base.LocationListActivity;
import com.dorvoza.data.GasDataStore;
import com.dorvoza.data.GasVisibleDataStore;
import com.dorvoza.data.SearchResult;
import com.dorvoza.home.FuelType;
import com.dorvoza.model.Order;
import com.dorvoza.swipelist.ReflectiveArrayAdapter;
import com.dorvoza.util.cache.AppDatabase;
import com.dorvoza.view.FuelListItemView;

import java.util.ArrayList;
import java.util.List;

public class FuelListActivity extends LocationListActivity {

	@Override
	protected final List loadData(boolean init) {
		// The list stays null if init is false and cachedResult is non-null and empty, and an
		// empty list is then used for the price loop.
		List result = null;
		// On an initial load, cachedResult is cleared so the second store's query starts without a
		// previous result, and the visible-store query supplies the first items.
		if (init) {
			cachedResult = null;
			SearchResult sr = GasVisibleDataStore.getInstance().query(DorvoZaApplication.latitude,
					DorvoZaApplication.longitude, filterMode, null, limit);
			result = sr.items;
		}
		// The second store is queried when there is no previous result or the previous one was not
		// flagged empty. The previous result is passed back into the query.
		if ((cachedResult == null) || !cachedResult.empty) {
			cachedResult = GasDataStore.getInstance().query(DorvoZaApplication.latitude,
					DorvoZaApplication.longitude, filterMode, cachedResult, limit);
			if (cachedResult != null) {
				if (result == null) {
					result = cachedResult.items;
				} else {
					// This appends onto sr.items from the first query, so that list object is the
					// one returned.
					result.addAll(cachedResult.items);
				}
			}
		}
		if (result == null) {
			result = new ArrayList();
		}
		// Fill price
		AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
		// Only the first price text is kept, and it overwrites order.price for display; orders
		// with no stored price keep theirs.
		for (Object o : result) {
			// Every element is cast to Order, so a non-Order item would throw ClassCastException
			// here.
			Order order = (Order) o;
			String[] prices = db.loadFuelPriceText(order.uid, false);
			if (prices != null && prices.length > 0) {
				order.price = prices[0];
			}
		}

		return result;
	}

	@Override
	protected final void locate() {
		titleView.setText(getString(R.string.fuel));
		// The three labels are in 50/100/200 order, and the same array feeds FuelListAdapter for
		// the radius choices.
		amountLabels = new String[] { getString(R.string.current_50), getString(R.string.current_100),
				getString(R.string.current_200) };
		radiusText.setText(getString(R.string.current_50));

		radiusText.setOnClickListener(sectionClickListener);

		adapter = new ReflectiveArrayAdapter(this, new ArrayList<Order>(), FuelListItemView.class);
		listView.setAdapter(adapter);
		radiusList.setAdapter(new FuelListAdapter(this, this, amountLabels));
		listView.setOnItemClickListener(listItemClickListener);
		radiusList.setOnItemClickListener(tabItemClickListener);

		// The radius section's text, arrow, underline and list are grouped as a single row of
		// section views.
		sectionViews = new View[][] { { radiusText, radiusArrow, radiusUnderline, radiusList } };
		// If search the fuel last time, index needs restore
		if (DorvoZaApplication.fuelType != null && DorvoZaApplication.fuelType == FuelType.FUEL) {
			// A saved radius other than 50, 100 or 200 matches no case: the radius text keeps the
			// 50 label set above, and limit keeps whatever value it already had.
			filterMode = DorvoZaApplication.searchRadius;
			switch (filterMode) {
			case 50:
				radiusText.setText(getString(R.string.current_50));
				limit = 200;
				break;
			case 100:
				radiusText.setText(getString(R.string.current_100));
				limit = 200;
				break;
			case 200:
				radiusText.setText(getString(R.string.current_200));
				limit = 200;
				break;
			}
		} else {
			filterMode = 50;
			DorvoZaApplication.searchRadius = 50;
			limit = 200;
		}

		// Recording FUEL here means the next locate restores the saved radius instead of resetting
		// it to 50.
		DorvoZaApplication.fuelType = FuelType.FUEL;
		super.locate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuel_list);
		
		// locate uses views such as titleView and radiusText, so it must come after setContentView
		// and initViews.
		super.initViews();
		cityName = FuelListActivity.class.getName();
		category = ActivityConstants.FUEL;

		locate();
	}

	/**
	 * Last result from GasDataStore; it is null before the first load and is reset on every
	 * initial load.
	 */
	private SearchResult cachedResult = null;
	String[] amountLabels;
	private AdapterView.OnItemClickListener listItemClickListener = new FuelListItemClickListener(this);

	private AdapterView.OnItemClickListener tabItemClickListener = new FuelListSortClickListener(this);

	int limit;

}
