/*
 * Shows a paged list of LNG stations around the device, with a radius filter of 300 or 500.
 * onCreate sets the layout, calls initViews, records the class name and category, then calls
 * locate. locate builds the radius filter and the list adapter, picks filterMode and pageSize from
 * the shared application state, marks LNG as the current fuel type and hands off to the
 * superclass. loadData fetches one page per call through LngSource, passing the previous
 * SearchResult back in, and overlays each shipment's price and unit from the per-account
 * AppDatabase cache.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.base.ActivityConstants;
import com.dorvoza.base.LocationListActivity;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.SearchResult;
import com.dorvoza.home.FuelType;
import com.dorvoza.model.Shipment;
import com.dorvoza.swipelist.ReflectiveArrayAdapter;
import com.dorvoza.util.cache.AppDatabase;
import com.dorvoza.view.LNGListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加气站列表界面
 *
 */
public class LNGListActivity extends LocationListActivity {

    /**
     * 分页结果对象
     */
    private SearchResult pageResult = null;

    /**
     * 筛选半径标签数组
     */
    String[] radiusLabels;

    /**
     * 每页大小
     */
    int pageSize;
    
    /**
     * 列表项点击监听器
     */
    private AdapterView.OnItemClickListener mapItemClickListener = new LngListItemClickListener(this);
    
    /**
     * 半径项点击监听器
     */
    private AdapterView.OnItemClickListener radiusItemClickListener = new LngListRadiusClickListener(this);
    
    /**
     * 加载数据
     * @param refresh 是否重新加载
     * @return list
     */
    @Override
    protected final List loadData(boolean refresh) {
        // A refresh drops the previous page result, so the query below runs with no prior page.
        if (refresh) {
            pageResult = null;
        }
        // Stays null when the last page came back empty or the query returned null; the price loop
        // is then skipped and null is returned.
        List list = null;
        
        // 分页查询
        if (pageResult == null || !pageResult.empty) {
            // The earlier result goes back in with pageSize, and the reply replaces pageResult, so
            // a null reply makes the next call query again as if refreshed.
            pageResult = LngSource.getInstance().query(
            		// 当前经纬度
            		DorvoZaApplication.latitude, DorvoZaApplication.longitude,
                    // 筛选半径
                    filterMode,
                    // 分页结果对象
                    pageResult,
                    // 页面大小
                    pageSize);
            if (pageResult != null) {
                list = pageResult.items;
            }
        }
        
        /**
         * 设置价格
         */
        // app数据库管理类
        AppDatabase database = AppDatabase.getInstance(DorvoZaApplication.accountId);
        if (list != null) {
            // Each item is cast to Shipment, so any other item type in the page throws
            // ClassCastException here.
            for (Object item : list) {
                Shipment shipment = (Shipment) item;
                String[] cacheValues = database.loadFuelPriceText(shipment.uid, true);
                // Price and unit are copied only when the cache holds at least two values; otherwise
                // the shipment keeps the ones it came with.
                if (cacheValues != null && cacheValues.length > 1) {
                	shipment.price = cacheValues[0];
                	shipment.priceUnit = cacheValues[1];
                }
            }
        }
        return list;
    }
    
    /**
     * 初始化列表与筛选半径
     */
    @Override
    protected final void locate() {
        titleView.setText(getString(R.string.lng));

        // 筛选半径
        radiusLabels = new String[]{ getString(R.string.current_300), getString(R.string.current_500)};
        // The label starts at 300 and changes below only when the saved radius is 500 and the
        // previous fuel type was LNG.
        radiusText.setText(getString(R.string.current_300));
        radiusText.setOnClickListener(sectionClickListener);
        
        // 反射列表适配器
        adapter = new ReflectiveArrayAdapter(this, new ArrayList(), LNGListItemView.class);
        listView.setAdapter(adapter);
        
        // 适配器
        radiusList.setAdapter(new LngListAdapter(this, this, radiusLabels));
        
        // 设置监听器
        listView.setOnItemClickListener(mapItemClickListener);
        radiusList.setOnItemClickListener(radiusItemClickListener);
        
        // 筛选栏的视图组
        sectionViews = new View[][]{{radiusText, radiusArrow, radiusUnderline, radiusList}};

        new StringBuilder("the kcb map icon -->> ").append(DorvoZaApplication.fuelType).append(" the radius -->> ")
                .append(DorvoZaApplication.searchRadius);
        // 设置text
        if (DorvoZaApplication.fuelType != null && DorvoZaApplication.fuelType == FuelType.LNG) {
	        // The saved radius is reused only when the previous fuel type was LNG. Example: a
	        // searchRadius of 500 gives the 500 label and pageSize 90, while 300 gives pageSize
	        // 30.
	        this.filterMode = DorvoZaApplication.searchRadius;
        	switch (this.filterMode) {
	        case 300:
	        	radiusText.setText(getString(R.string.current_300));
	        	pageSize = 30;
	        	break;
	        case 500:
	        	radiusText.setText(getString(R.string.current_500));
	        	pageSize = 90;
	        	break;
	        // Any other saved radius leaves the label at 300 and pageSize unchanged, which is 0 on
	        // the first call.
	        default:
	        	break;
	        }
        } else {
        	// Coming from another fuel type, or none, resets both the local filter and the shared
        	// searchRadius to 300 with 30 items per page.
        	this.filterMode = 300;
        	DorvoZaApplication.searchRadius = 300;
        	pageSize = 30;
        }
        // Set after the check, so the next call of locate takes the LNG branch and keeps the saved
        // radius.
        DorvoZaApplication.fuelType = FuelType.LNG;
        
        // Runs last, so the superclass sees the filterMode and pageSize chosen above.
        super.locate();
    }
    
    /**
     * 创建
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 设置视图
        setContentView(R.layout.lng_list);
        
        // 初始化视图
        super.initViews();
        
        // 记录类名
        this.cityName = LNGListActivity.class.getName();
        
        this.category = ActivityConstants.LNG;
        
        // locate uses the views found by initViews, so it must follow setContentView and
        // initViews.
        this.locate();
    }
}
