/*
 * Paged list of nearby repair shops, filtered by a search radius (300 or 500) and by a truck
 * brand. locate sets up the title, both filter controls, their adapters and listeners, and the
 * section-view table. It then restores the radius from the application's shared search state when
 * the last category was REPAIR, otherwise resets it to 300, before handing control to the base
 * class. loadData fetches one page at a time from RepairStore, passing the previous page back as
 * the cursor and switching to a brand query when a specific brand is selected.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dorvoza.base.ActivityConstants;
import com.dorvoza.base.LocationListActivity;
import com.dorvoza.data.RepairStore;
import com.dorvoza.data.SearchResult;
import com.dorvoza.home.FuelType;
import com.dorvoza.swipelist.ReflectiveArrayAdapter;
import com.dorvoza.view.RepairListItemView;

import java.util.ArrayList;
import java.util.List;

public class StationListActivity extends LocationListActivity
{
	private String allBrandsLabel;
	String selectedBrand;
	private SearchResult currentPage = null;
	private int pageSize = 30;

	String[] brandNames;
	String[] capacityNames;

	/**
	 * Despite its name, brandItemClickListener is attached to the radius list and
	 * textItemClickListener to the brand grid.
	 */
	private AdapterView.OnItemClickListener repairItemClickListener = new StationListItemClickListener(this);
	private AdapterView.OnItemClickListener brandItemClickListener = new StationListSortClickListener(this);
	private AdapterView.OnItemClickListener textItemClickListener = new StationListCityClickListener(this);

	@Override
	protected final void locate()
	{
		titleView.setText(getString(R.string.repair));
		capacityNames = new String[] { getString(R.string.current_300), getString(R.string.current_500) };
		radiusText.setText(getString(R.string.current_300));
		radiusText.setOnClickListener(sectionClickListener);

		// Entry 0 is the all-brands label; selecting it makes loadData run the unfiltered query.
		brandNames = new String[] { getString(R.string.all_brands), "东风商用", "陕汽重卡", "一汽解放", "福田欧曼", "青岛解放", "中国重汽", "大运汽车", "联合卡车", "北奔重汽",
				"红岩汽车", "东风柳汽", "江铃重汽", "开瑞绿卡", "徐工汽车", "一汽柳特", "一汽通用", };
		brandText.setText(getString(R.string.all_brands));
		brandText.setOnClickListener(sectionClickListener);

		adapter = new ReflectiveArrayAdapter(this, new ArrayList(), RepairListItemView.class);
		listView.setAdapter(adapter);
		radiusList.setAdapter(new StationListAdapter(this, this, capacityNames));
		brandGrid.setAdapter(new ArrayAdapter(this, R.layout.text_item, R.id.item_text, brandNames));

		listView.setOnItemClickListener(repairItemClickListener);
		radiusList.setOnItemClickListener(brandItemClickListener);
		brandGrid.setOnItemClickListener(textItemClickListener);

		// One row per filter (0 = radius, 1 = brand), each holding the label, arrow, underline and
		// dropdown view of that filter.
		sectionViews = new View[][] { { radiusText, radiusArrow, radiusUnderline, radiusList }, { brandText, brandArrow, brandUnderline, brandGrid }, };

		// Reuses the shared radius only when the previous list was also REPAIR. Any stored value
		// other than 300 or 500 stays in filterMode but leaves the 300 label and the page size of
		// 30.
		if (DorvoZaApplication.fuelType != null && DorvoZaApplication.fuelType == FuelType.REPAIR)
		{
			filterMode = DorvoZaApplication.searchRadius;

			switch (filterMode)
			{
				case 300:
					radiusText.setText(getString(R.string.current_300));
					pageSize = 3 * 30;
					break;
				case 500:
					radiusText.setText(getString(R.string.current_500));
					pageSize = 3 * 30;
					break;
			}
		}
		else
		{
			filterMode = 300;
			DorvoZaApplication.searchRadius = 300;
			pageSize = 3 * 30;
		}
		// Set after the check above, so the next visit to this screen restores the radius chosen
		// here.
		DorvoZaApplication.fuelType = FuelType.REPAIR;
		allBrandsLabel = getString(R.string.all_brands);
		selectedBrand = allBrandsLabel;
		
		// Called last, once filterMode, pageSize and selectedBrand are all set.
		super.locate();
	}

	@Override
	protected final List loadData(boolean isReload)
	{
		if (isReload)
		{
			currentPage = null;
		}

		if (currentPage != null && currentPage.empty)
		{
			return null;
		}

		// The brand is matched against the all-brands label by text, not by its position in the
		// grid.
		if (allBrandsLabel.equals(selectedBrand))
			currentPage = RepairStore.getInstance().query(DorvoZaApplication.latitude, DorvoZaApplication.longitude, filterMode, currentPage, pageSize);
		else
			currentPage = RepairStore.getInstance().queryByKey(DorvoZaApplication.latitude, DorvoZaApplication.longitude, filterMode, selectedBrand, currentPage, pageSize);
		return currentPage != null ? (List) currentPage.items : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_list);
		super.initViews();
		cityName = StationListActivity.class.getName();
		category = ActivityConstants.REPAIR;
		// locate runs after initViews because it uses the views those set up.
		locate();
	}
}
