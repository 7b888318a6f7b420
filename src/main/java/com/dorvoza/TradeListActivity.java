/*
 * Shows a paged list of nearby trade listings from SaleStore, filtered by a radius value
 * (filterMode) and optionally by one brand key. locate() fills the radius popup list and the brand
 * popup grid, sets the defaults (radius 300, all brands) and then hands over to the superclass.
 * loadData is the page loader: it passes the previous SearchResult back to the store so each call
 * continues from the last page, unless clearData resets it. onCreate runs initViews before
 * locate(), which writes text and listeners onto the inherited view fields.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dorvoza.base.ActivityConstants;
import com.dorvoza.base.LocationListActivity;
import com.dorvoza.data.SaleStore;
import com.dorvoza.data.SearchResult;
import com.dorvoza.home.FuelType;
import com.dorvoza.swipelist.ReflectiveArrayAdapter;
import com.dorvoza.view.TradeListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易列表页
 */
public class TradeListActivity extends LocationListActivity {

	/**
	 * Previous page's result, passed back to the store so the next query continues from it; null
	 * means start from the first page.
	 */
	private SearchResult tradeResult = null;

	private int pageSize = 30;

	private AdapterView.OnItemClickListener tonnageClickListener = new TradeListSortClickListener(this);
	private AdapterView.OnItemClickListener brandClickListener = new TradeListCityClickListener(this);

	String brandFilter;
	private String allBrandLabel;
	String[] tonnageNames;
	String[] brandNames;

	@Override
	protected final List loadData(boolean clearData) {
		// Dropping the previous result makes the next query start again from the first page, for
		// example after a filter changes.
		if (clearData) {
			tradeResult = null;
		}
		List items = null;
		// Once a result reports empty, later calls skip the store and return null, so paging stops
		// until clearData resets the result.
		if (tradeResult == null || !tradeResult.empty) {
			// allBrandLabel is only assigned in locate(), so locate() must run before any load. A
			// filter equal to the "all brands" label means no brand key is sent.
			if (allBrandLabel.equals(brandFilter)) {
				tradeResult = SaleStore.getInstance().query(DorvoZaApplication.latitude, DorvoZaApplication.longitude, this.filterMode, tradeResult, pageSize);
			}
			else {
				tradeResult = SaleStore.getInstance().queryByKey(DorvoZaApplication.latitude, DorvoZaApplication.longitude, this.filterMode, this.brandFilter, tradeResult, pageSize);
			}
			// A null result leaves items null and also leaves tradeResult null, so the next call
			// queries from the first page again.
			if (tradeResult != null) {
				items = tradeResult.items;
			}
		}
		return items;
	}

	@Override
	protected final void locate() {
		titleView.setText(getString(R.string.trade));
		// radius list
		tonnageNames = new String[] { getString(R.string.current_300), getString(R.string.current_500)};
		// The label starts on the first radius option, which matches the filterMode of 300 set at
		// the end of this method.
		radiusText.setText(getString(R.string.current_300));
		radiusText.setOnClickListener(this.sectionClickListener);
		// brand list
		brandNames = new String[SaleStore.getInstance().keys().length + 1];
		brandNames[0] = getString(R.string.all_brands);

		String[] tradeBrands = SaleStore.getInstance().keys();
		// brandNames has one more slot than the store has keys. Slot 0 holds "all brands" and keys
		// fill slots 1..n, so 3 keys give an array of 4. The copy relies on both keys() calls
		// returning the same length.
		int length = brandNames.length - 1;
		for (int i = 0; i < length; i++) {
			brandNames[i + 1] = tradeBrands[i];
		}
		this.brandText.setText(getString(R.string.all_brands));
		this.brandText.setOnClickListener(this.sectionClickListener);
		// The list starts empty and each row is built as a TradeListItemView.
		adapter = new ReflectiveArrayAdapter(this, new ArrayList(), TradeListItemView.class);
		listView.setAdapter(adapter);
		// popup list
		radiusList.setAdapter(new TradeListAdapter(this, this, tonnageNames));
		// popup grid
		brandGrid.setAdapter(new ArrayAdapter(this, R.layout.text_item, R.id.item_text, brandNames));
		// add listener
		radiusList.setOnItemClickListener(this.tonnageClickListener);
		brandGrid.setOnItemClickListener(this.brandClickListener);
		// init section dependent views
		sectionViews = new View[][] {{radiusText, radiusArrow, radiusUnderline, radiusList}, {brandText, brandArrow, brandUnderline, brandGrid}};

		// Default radius passed as filterMode to every SaleStore query, matching the current_300
		// label shown above.
		this.filterMode = 300;
		DorvoZaApplication.fuelType = FuelType.TRADER;
		this.allBrandLabel = getString(R.string.all_brands);
		this.brandFilter = allBrandLabel;
		// Called last so the filter defaults and the fuel type above are already set when the
		// inherited step runs.
		super.locate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trade_list);
		super.initViews();
		// cityName is set to this class's name and category to TRADER before locate() runs.
		this.cityName = TradeListActivity.class.getName();
		this.category = ActivityConstants.TRADER;
		this.locate();
	}
}
