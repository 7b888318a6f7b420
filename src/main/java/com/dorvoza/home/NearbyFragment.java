/*
 * Shows a Baidu map of nearby stations in four tabs (LNG, fuel, repair, trader), together with the
 * device's location state. The constructor prepares the map SDK and a location client;
 * onCreateView binds views and wires the map and tab listeners. It then either starts locating or
 * recenters on the coordinates kept in DorvoZaApplication. Tab clicks, location fixes and activity
 * results clear the station lists and start a FetchDataTask on the application executor.
 * drawMarkers and showStationDetail draw markers and open detail panels. Shared state is the
 * selectedId/selectedMode pair plus the static coordinates and city in the application.
 */
package com.dorvoza.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.base.LocationState;
import com.dorvoza.model.Order;
import com.dorvoza.model.RepairShop;
import com.dorvoza.model.Shipment;
import com.dorvoza.model.ServiceShop;

import java.util.List;

public class NearbyFragment extends Fragment {

    /**
     * Also used as the log tag by LocationReceiver.
     */
    static final String TAG = NearbyFragment.class.getName();
    
    /**
     * Read when the class loads; it is the context for SDK setup, the location client and the
     * animation, and its executor runs every task started in this package.
     */
    static DorvoZaApplication app = DorvoZaApplication.getInstance();
    
    private View rootView;

    
    //Tab views
    Button lngButton;
    Button fuelButton;
    Button repairButton;
    Button traderButton;
    
    LinearLayout errorLayout;
    TextView errorText;
    
    private ErrorBroadcastReceiver statusReceiver;
    /**
     * Matches the two error actions added in the constructor; the receiver is registered with it
     * in onCreate and unregistered in onDestroy.
     */
    private IntentFilter statusFilter;
    
    //station data lists
    List lngStations = null;

    List fuelStations = null;
    
    List repairStations = null;
    
    List traderStations = null;
    
    /**
     * View id of the highlighted tab, or 0 when none. TabClickListener ignores a click whose id
     * equals it, which is why onDestroy resets it.
     */
    public int selectedId;
    /**
     * Kept across view recreation; it is null only before the first onCreateView, which then
     * defaults it to LNG.
     */
    public FuelType selectedMode;

    /**
     * 地图
     */
    private MapView mapView;
    
    /** 
     * 地图控制
     */
    BaiduMap baiduMap;
    
    /**
     * 定位
     */
    LocationClient locationClient;
    
    /**
     * Icon of the current-position marker that LocationReceiver adds.
     */
    BitmapDescriptor markerIcon;
    
    /**
     * Spins the location image only while the state is LOCATING.
     */
    private Animation rotateAnimation;
    
    /**
     * 定位logo
     */
    private ImageView locationImage;
    private TextView locationText;
    private TextView locationSwitch;
    private LinearLayout locationLayout;
    
    RelativeLayout itemLayout;
    TextView itemName;
    TextView itemAddress;
    ImageButton itemCloseButton;
    
    RelativeLayout cooperationLayout;
    TextView cooperationName;
    TextView cooperationAddress;
    ImageButton cooperationCloseButton;
    
    private ImageView returnToListImage;
    
    TextView itemSalesMark;
    TextView cooperationSalesMark;
    
    private TextView itemIsRunning;
    private TextView cooperationIsRunning;
    
    /**
     * These listeners are built in field initializers, before the constructor body runs, and each
     * holds this fragment. The views and map they touch stay null until onCreateView.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private BDLocationListener locationListener = new LocationReceiver(this);
    private BaiduMap.OnMapLoadedCallback mapLoadedCallback = new MapLoadedListener(this);
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);
    private View.OnClickListener locationClickListener = new LocationSwitchClickListener(this);
    private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
    private BaiduMap.OnMapClickListener mapClickListener = new MapClickListener(this);
    private View.OnClickListener returnClickListener = new NavigateListClickListener(this);
    
    /**
     * Runs at instantiation, before any view exists. It initializes the map SDK with the
     * application context, builds the error filter and receiver, configures the location client,
     * and loads the marker icon and a linearly interpolated spin. An exception is only logged, so
     * every field assigned after the failing step stays null.
     */
    public NearbyFragment() {
    	try {
    		
            // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
            SDKInitializer.initialize(app);
            
            statusFilter = new IntentFilter();
            statusFilter.addAction("permission check error");
            statusFilter.addAction("network error");
            this.statusReceiver = new ErrorBroadcastReceiver(this);
            
            // The listener is registered once here; each later start() leads to a callback in
            // LocationReceiver.
            locationClient = new LocationClient(app);
            locationClient.registerLocationListener(this.locationListener);
            
            LocationClientOption option = new LocationClientOption();//附加参数设置 各种参数说明见 LocationClientOption 类 
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
            option.setOpenGps(true);//打开 gps
            // Coordinates arrive in this type, and they are the values LocationReceiver stores and
            // that moveMap and createMarker use directly.
            option.setCoorType("bd09ll");//设置坐标类型
            // LocationReceiver reads the address string as currentCity; without an address the
            // state falls to NO_LOCATION_INFO.
            option.setIsNeedAddress(true);//需要地址信息
            option.setIsNeedLocationDescribe(true);//需要位置描述信息

            
            locationClient.setLocOption(option);

            
            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location);
            
            rotateAnimation = AnimationUtils.loadAnimation(app, R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();  
            rotateAnimation.setInterpolator(lin); 
            
            
    		
    	} catch (Exception e) {
    		Log.w(TAG, "nearby fragment exception -->> ", e);
    	}
        
    }
    
    /**
     * 创建地图标示物：当前位置最底层，合作商最上层
     */
    static OverlayOptions createMarker(double latitude, double longitude, int index, String title,
            BitmapDescriptor icon, boolean cooperation) {
        // Z-order is current position (index Integer.MAX_VALUE) 1, ordinary station 2 and partner
        // 3, so partners draw on top. The MAX_VALUE test comes first, so the cooperation flag is
        // ignored for the position marker. The title joins title and index with ';': title "A"
        // with index 4 gives "A;4".
        LatLng position = new LatLng(latitude, longitude);
        if (index == Integer.MAX_VALUE) {
            return new MarkerOptions().position(position).zIndex(1).icon(icon).draggable(true).title(title + ";" + index);
        } else if (cooperation) {
            return new MarkerOptions().position(position).zIndex(3).icon(icon).draggable(true).title(title + ";" + index);
        } else {
            return new MarkerOptions().position(position).zIndex(2).icon(icon).draggable(true).title(title + ";" + index);
        }
    }
    
    /**
     * Only the map center is updated. It needs baiduMap, which is set in onCreateView.
     */
    void moveMap(double latitude, double longitude) {
    	final MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(latitude, longitude));
        this.baiduMap.setMapStatus(status);
    }
    
    /**
     * Maps a LocationState to an icon and a text; an unknown state passes resource 0 and null
     * text. LOCATED shows currentCity itself. Any exception, for example before the views exist,
     * is caught and ignored.
     */
    final void updateLocationIcon(int status) {
    	try {
	        int imageResourceId = 0;
	        String message = null;
	        
	        switch (status) {
	            case LocationState.LOCATING:
	                imageResourceId = R.drawable.location_icon_gray;
	                message = this.getString(R.string.locating);
	                break;
	                
	            case LocationState.NO_LOCATION:
	                imageResourceId = R.drawable.location_icon_red;
	                message = this.getString(R.string.locate_failed);
	                break;
	                
	            case LocationState.LOCATED:
	                imageResourceId = R.drawable.location_icon_green;
	                message = DorvoZaApplication.currentCity;
	                break;
	                
	            case LocationState.NO_LOCATION_INFO:
	                imageResourceId = R.drawable.location_icon_yellow;
	                message = this.getString(R.string.no_current_location_info);
	                break;
	                
	            default:
	                break;
	        }
	        
	        this.locationImage.setImageResource(imageResourceId);
	        this.locationText.setText(message);
	        
	        // The animation runs only while locating; every other state clears it.
	        if (status == LocationState.LOCATING) {
	            this.locationImage.startAnimation(this.rotateAnimation);
	        } else {
	            this.locationImage.clearAnimation();
	        }
		} catch (Exception e) {
		}
    }
    
    /**
     * Clears all map overlays, including the current-position marker, and deselects every tab
     * first. With newItem true, performClick runs TabClickListener, which fetches only if
     * selectedId differs from the button id. With newItem false, the tab is only highlighted and
     * selectedId set, and no fetch starts.
     */
    final void selectMode(FuelType mode, boolean newItem) {
        
    	if (baiduMap != null) {
    		baiduMap.clear();
    	}
    	
    	this.repairButton.setSelected(false);
    	this.fuelButton.setSelected(false);
    	this.lngButton.setSelected(false);
    	this.traderButton.setSelected(false);
        
        switch (mode) {
            case LNG:
            	if (newItem) {
            		this.lngButton.performClick();
            	} else {
            		this.lngButton.setSelected(true);
            		this.selectedId = R.id.nearby_lng;
            	}
            	
                break;
                
            case FUEL:
            	if (newItem) {
            		this.fuelButton.performClick();
            	} else {
            		this.fuelButton.setSelected(true);
            		this.selectedId = R.id.nearby_fuel;
            	}
            	
                break;
                
            case REPAIR:
            	if (newItem) {
            		this.repairButton.performClick();
            	} else {
            		this.repairButton.setSelected(true);
            		this.selectedId = R.id.nearby_repair;
            	}
            	
                break;
                
            case TRADER:
            	if (newItem) {
            		this.traderButton.performClick();
            	} else {
            		this.traderButton.setSelected(true);
            		this.selectedId = R.id.nearby_trader;
            	}
            	
                break;
                
            default :
            	break;
        }
        
    }
    
    /**
     * 显示选中站点的详情窗口（合作商或普通销售店）
     */
    void showStationDetail(FuelType mode, RepairShop repairShop, Order order, Shipment shipment, ServiceShop trader) {
        // Only the argument that matches mode is read, so the others may be null. salesMark stays
        // null for REPAIR and TRADER, which hides the mark; only its visibility is set, never its
        // text.
        String salesMark = null;
        String address;
        String name;
        boolean cooperation;
        View.OnClickListener listener;
        
        switch (mode) {
            case LNG:
                cooperation = shipment.paid;
                name = shipment.name;
                address = shipment.address;
                salesMark = shipment.sale;
                listener = new StationDetailClickListener(this, shipment);
                break;
                
            case FUEL:
                cooperation = order.paid;
                name = order.name;
                address = order.address;
                salesMark = order.sale;
                listener = new FuelStationClickListener(this, order);
                break;
                
            case REPAIR:
                cooperation = repairShop.paid;
                name = repairShop.name;
                address = repairShop.address;
                listener = new RepairShopClickListener(this, repairShop);
                break;
                
            case TRADER:
                cooperation = trader.paid;
                name = trader.name;
                address = trader.address;
                // A trader panel gets no open action.
                listener = null;
                break;
                
            // An unknown mode shows an empty ordinary panel.
            default:
                address = null;
                name = null;
                cooperation = false;
                listener = null;
                break;
        }
        
        // The paid flag picks the partner panel or the ordinary one, and the other is hidden so
        // only one shows. Each call attaches a new close listener.
        if (cooperation) {
            this.itemLayout.setVisibility(View.GONE);
            this.cooperationSalesMark.setVisibility(salesMark == null ? View.GONE : View.VISIBLE);
            this.cooperationName.setText(name);
            this.cooperationAddress.setText(address);
            this.cooperationLayout.setVisibility(View.VISIBLE);
            this.cooperationLayout.setOnClickListener(listener);
            this.cooperationCloseButton.setOnClickListener(new CooperationCloseListener(this));
        } else {
            this.cooperationLayout.setVisibility(View.GONE);
            this.itemSalesMark.setVisibility(salesMark == null ? View.GONE : View.VISIBLE);
            this.itemName.setText(name);
            this.itemAddress.setText(address);
            this.itemLayout.setVisibility(View.VISIBLE);
            this.itemLayout.setOnClickListener(listener);
            this.itemCloseButton.setOnClickListener(new ItemCloseListener(this));
        }
    }
    
    /**
     * Drawing is handed to DrawMarkersTask on the shared application executor; title, offset,
     * count and mode pass through unchanged.
     */
    void drawMarkers(List stations, String title, int offset, int count, FuelType mode) {
        new DrawMarkersTask(this, stations, title, offset, count, mode).executeOnExecutor(app.taskExecutor);
    }
    
    /**
     * The buttons are null before onCreateView; the resulting exception is caught and printed.
     */
    void setTabsClickable(boolean clickable) {
        try {
            this.repairButton.setClickable(clickable);
            this.lngButton.setClickable(clickable);
            this.fuelButton.setClickable(clickable);
            this.traderButton.setClickable(clickable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  
    public static NearbyFragment newInstance() {
    	NearbyFragment fragment = new NearbyFragment();
        return fragment;
    }
    
    /**
     * Drops all four lists whatever the selected mode. LocationReceiver, TabClickListener and
     * onActivityResult call it before starting a new fetch.
     */
    public final void clearStations() {
        
        this.lngStations = null;
        
        this.fuelStations = null;
        
        this.repairStations = null;
        
        this.traderStations = null;
        
    }
    
    /**
     * Acts only on RESULT_OK once the map exists. A result with data triggers a location refresh
     * through the location layout's click listener, and only when refreshLocationKey is true. A
     * result without data recenters on the stored coordinates, marks LOCATED and refetches.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	try {
    		if (resultCode == Activity.RESULT_OK && baiduMap != null) {
    			if (data != null) {
    				if (data.getBooleanExtra("refreshLocationKey", false) ) {
						this.locationLayout.performClick();
					}
    			} else {
    				final Double[] locations = {DorvoZaApplication.latitude, DorvoZaApplication.longitude};
					
					
					final MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(locations[0], locations[1]));
					this.baiduMap.setMapStatus(status);
					
					updateLocationIcon(LocationState.LOCATED);
					clearStations();
					// The zoom picks the last two FetchDataTask arguments: (8, 11] gives 100, 100;
					// (7, 8] gives 200, 100; 7 or less gives 400, 100; above 11 gives 10, 50. For
					// example, zoom 12 gives 10, 50 and zoom 7.5 gives 200, 100. Latitude and
					// longitude are passed as 0.
					float zoomLevel = baiduMap.getMapStatus().zoom;
					
					if (zoomLevel <= 11.0f && zoomLevel > 8.0f) {
						new FetchDataTask(this,selectedMode, 0, 0, 100, 100).executeOnExecutor(app.taskExecutor);
					} else if (zoomLevel <= 8.0f && zoomLevel > 7.0f) {
						new FetchDataTask(this,selectedMode, 0, 0, 200, 100).executeOnExecutor(app.taskExecutor);
					} else if (zoomLevel <= 7.0f){
						new FetchDataTask(this,selectedMode, 0, 0, 400, 100).executeOnExecutor(app.taskExecutor);
					} else {
						new FetchDataTask(this,selectedMode, 0, 0, 10, 50).executeOnExecutor(app.taskExecutor);
					}
					
    			}
    		}
    	} catch (Exception e) {
    	}
    }
    
   
 


	    @Override
	    public void onCreate(final Bundle savedInstanceState) {
	        // Registered through the host activity before super.onCreate; onDestroy unregisters
	        // the same receiver, so the two must stay paired.
	        this.getActivity().registerReceiver(this.statusReceiver, statusFilter);
	        super.onCreate(savedInstanceState);
	    }

	    @Override
	    public View onCreateView(final LayoutInflater inflater,
	            final ViewGroup container, final Bundle savedInstanceState) {
	        
	    	// attachToRoot is false because the fragment manager adds the returned view to the
	    	// container itself.
	    	this.rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
	        
	        this.lngButton = (Button)this.rootView.findViewById(R.id.nearby_lng);
	        this.fuelButton = (Button)this.rootView.findViewById(R.id.nearby_fuel);
	        this.repairButton = (Button)this.rootView.findViewById(R.id.nearby_repair);
	        this.traderButton = (Button)this.rootView.findViewById(R.id.nearby_trader);
	        
	        this.errorLayout = (LinearLayout)this.rootView.findViewById(R.id.error_layout);
	        this.errorText = (TextView)this.rootView.findViewById(R.id.error_text);
	        
	        this.mapView = (MapView)this.rootView.findViewById(R.id.map_content);
	        
	        this.locationImage = (ImageView)this.rootView.findViewById(R.id.nearby_location_image);
	        this.locationText = (TextView)this.rootView.findViewById(R.id.nearby_location);
	        this.locationSwitch = (TextView)this.rootView.findViewById(R.id.nearby_location_switch);
	        this.locationLayout = (LinearLayout)this.rootView.findViewById(R.id.nearby_location_layout);
	        
	        this.itemLayout = (RelativeLayout)this.rootView.findViewById(R.id.nearby_item_layout);
	        this.itemName = (TextView)this.rootView.findViewById(R.id.nearby_item_name);
	        this.itemAddress = (TextView)this.rootView.findViewById(R.id.nearby_item_address);
	        this.itemCloseButton = (ImageButton)this.rootView.findViewById(R.id.nearby_item_close);
	        this.itemIsRunning = (TextView)this.rootView.findViewById(R.id.nearby_item_is_running);
	        
	        this.cooperationLayout = (RelativeLayout)this.rootView.findViewById(R.id.nearby_item_layout_cooperation);
	        this.cooperationName = (TextView)this.rootView.findViewById(R.id.nearby_item_name_cooperation);
	        this.cooperationAddress = (TextView)this.rootView.findViewById(R.id.nearby_item_address_cooperation);
	        this.cooperationCloseButton = (ImageButton)this.rootView.findViewById(R.id.nearby_item_close_cooperation);
	        this.cooperationIsRunning = (TextView)this.rootView.findViewById(R.id.nearby_item_is_running_cooperation);
	        
	        this.returnToListImage = (ImageView)this.rootView.findViewById(R.id.nearby_return_to_list);
	        
	        this.itemSalesMark = (TextView)this.rootView.findViewById(R.id.nearby_item_sales_mark);
	        this.cooperationSalesMark = (TextView)this.rootView.findViewById(R.id.nearby_item_sales_mark_cooperation);
	        

	        
	        //设置onclicklistener
	        this.lngButton.setOnClickListener(tabClickListener);
	        this.fuelButton.setOnClickListener(tabClickListener);
	        this.repairButton.setOnClickListener(tabClickListener);
	        this.traderButton.setOnClickListener(tabClickListener);
	        
	        this.locationLayout.setOnClickListener(this.locationClickListener);
	        this.locationSwitch.setOnClickListener(this.locationClickListener);

	        
	        this.returnToListImage.setOnClickListener(this.returnClickListener);
	        
	        
	        //地图影藏缩放控制
	        mapView.showZoomControls(false);
	        //获得地图控制对象
	        baiduMap = mapView.getMap();
	        //设置为普通地图
	        baiduMap.setMapType(1);
	        //添加地图加在完成监听事件
	        baiduMap.setOnMapLoadedCallback(this.mapLoadedCallback);
	        
	        //设置地图状态变更处理事件
	        baiduMap.setOnMapStatusChangeListener(this.mapStatusListener);
	        //设置标示物点击事件
	        baiduMap.setOnMarkerClickListener(this.markerClickListener);
	        //添加地图点击事件
	        baiduMap.setOnMapClickListener(this.mapClickListener);
	        
	        // A null mode means first creation; otherwise the view is being rebuilt on the same
	        // instance and the old station lists are dropped.
	        if (this.selectedMode == null) {
	        	this.selectedMode = FuelType.LNG;
	        } else {
	        	this.clearStations();
	        }
	        
	        // A zero coordinate counts as no stored fix. In that case it shows LOCATING,
	        // highlights the tab without fetching and starts the client, whose LocationReceiver
	        // fetches and stops it. Otherwise it recenters, and selectMode with true clicks the
	        // tab so TabClickListener can fetch at the map center.
	        if (DorvoZaApplication.latitude == 0 || DorvoZaApplication.longitude == 0) {
	        	this.updateLocationIcon(LocationState.LOCATING);
	            this.selectMode(this.selectedMode, false);
	            this.locationClient.start();
	            
	        } else {
	        	moveMap(DorvoZaApplication.latitude, DorvoZaApplication.longitude);
	        	
	        	// Same null-or-empty city rule as LocationReceiver.
	        	if (DorvoZaApplication.currentCity == null || "".equals(DorvoZaApplication.currentCity)) {
	        		this.updateLocationIcon(LocationState.NO_LOCATION_INFO);
	        	} else {
	        		this.updateLocationIcon(LocationState.LOCATED); 
	        	}
	        	
	        	this.selectMode(this.selectedMode, true);
	        	
	        }
	                 
	        return this.rootView;
	    }

	    

	    @Override
	    public void onResume() {
	    	super.onResume();
	    	// The map view follows the fragment's lifecycle: resumed after super here, paused
	    	// before super in onPause, and destroyed with the fragment's view.
	    	this.mapView.onResume();
	    }

	    @Override
	    public void onPause() {
	    	this.mapView.onPause();
	    	super.onPause();
	    }

	    @Override
	    public void onDestroyView() {
	    	// The MapView goes with the view, while the receiver and location client live on until
	    	// onDestroy.
	    	this.mapView.onDestroy();
	    	super.onDestroyView();
	    }

	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	// Pairs with the registration in onCreate.
	    	this.getActivity().unregisterReceiver(this.statusReceiver);
	    	
	    	// Stopped only if still running, for example when the fragment is destroyed before a
	    	// fix arrives.
	    	if (this.locationClient != null && this.locationClient.isStarted()) {
	    		this.locationClient.stop();
	    	}
	    	
	    	// Resetting to 0 lets the next tab click or selectMode with true on this instance pass
	    	// TabClickListener's equality check.
	    	this.selectedId = 0;
	    }


}
