/*
 * Shows one record on a Baidu map by posing it as the map's own "my location" point, drawn with an
 * icon chosen by record type. onCreate reads a key string from the launching intent, unpacks the
 * matching serializable model (repair shop, fuel order or gas shipment), copies its coordinates
 * and picks a drawable from its type and paid flag. That point and a following-mode configuration
 * are then handed to the map. Pause, resume and destroy are forwarded to the MapView.
 */
package com.dorvoza;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Order;
import com.dorvoza.model.RepairShop;
import com.dorvoza.model.Shipment;

/**
 * 位置界面
 */
public class ShowInMapActivity extends BaseActivity
{
	final String TAG = ShowInMapActivity.class.getName();
	
	private MapView mapView;
	private BaiduMap baiduMap;
	private IntentFilter intentFilter;
	private ShowInMapReceiver locationReceiver;
	private MyLocationConfiguration locationConfig;
	private ImageButton backButton;
	
	private double latitude;
	private double longitude;
	private BaiduMap.OnMyLocationClickListener locationClickListener = new ShowInMapLocationClick(this);
	private View.OnClickListener backClickListener = new ShowInMapBackClick(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs before setContentView because the layout holds a MapView, and the Baidu SDK must be
		// initialized before one is inflated.
		SDKInitializer.initialize(application);
		
		intentFilter = new IntentFilter();
        intentFilter.addAction("permission check error");
        intentFilter.addAction("network error");
        locationReceiver = new ShowInMapReceiver(this);
		setContentView(R.layout.show_in_map);
		backButton = (ImageButton)findViewById(R.id.show_back);
		mapView = (MapView)findViewById(R.id.map_content);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setMyLocationEnabled(true);
		// Zoom level 12 is set before any location data, so the first view of the point already
		// uses it.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
		
		// Keeps -1 only when the key matches none of the three cases below.
		int customIcon = -1;
		Intent intent = getIntent();
		backButton.setOnClickListener(backClickListener);
		// With no key extra the map opens without a point, icon or click listener.
		String receiveMsg = intent.getStringExtra("show_in_map_key");
		if (receiveMsg != null)
		{
			switch (receiveMsg)
			{
				case "repairDataKey":
					RepairShop re = (RepairShop) intent.getSerializableExtra("show_in_map_data_key");
					latitude = re.latitude;
					longitude = re.longitude;
					customIcon = R.drawable.nav_map_repair;
					break;
				case "fuelDataKey":
					Order oi = (Order)intent.getSerializableExtra("show_in_map_data_key");
					latitude = oi.latitude;
					longitude = oi.longitude;
					// A paid order gets the cooperation fuel icon; an unpaid one gets the plain
					// fuel icon.
					if(oi.paid)
						customIcon = R.drawable.nav_map_fuel_cooperation;
					else
						customIcon = R.drawable.nav_map_fuel;
					break;
				case "lngDataKey":
					Shipment li = (Shipment)intent.getSerializableExtra("show_in_map_data_key");
					latitude = li.latitude;
					longitude = li.longitude;
					if(li.paid)
						customIcon = R.drawable.nav_map_gas_cooperation;
					else
						customIcon = R.drawable.nav_map_gas;
					break;
				default:
					break;
			}
			if (baiduMap != null)
			{
				// FOLLOWING keeps the map centred on the location point; the true argument enables
				// the direction indicator.
				locationConfig = new MyLocationConfiguration(LocationMode.FOLLOWING,true,BitmapDescriptorFactory.fromResource(customIcon));
				// Accuracy 0 draws no accuracy circle around the point, and direction 0 points the
				// marker north.
				MyLocationData data = new MyLocationData.Builder().direction(0).accuracy(0.0f).latitude(latitude).longitude(longitude).build();
				baiduMap.setMyLocationData(data);
				baiduMap.setMyLocationConfigeration(locationConfig);
				baiduMap.setOnMyLocationClickListener(locationClickListener);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The Baidu MapView needs each lifecycle call forwarded to release its resources.
		mapView.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}
}
