/*
 * Receives results from the fragment's location client and turns a usable fix into map and data
 * updates. On a network or GPS fix it stores the coordinates and address in DorvoZaApplication,
 * then marks and centers the position. It also drops cached stations, fetches stations for the
 * selected mode and updates the location icon; any other result type shows NO_LOCATION. The
 * client's stop() follows each handled callback.
 */
package com.dorvoza.home;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.base.LocationState;

final class LocationReceiver implements BDLocationListener{
    
    final NearbyFragment fragment;
     
    LocationReceiver(final NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveLocation(final BDLocation location) {
        try {
        	if (location != null) {
    			int errorId = location.getLocType();
    			
    			// 只有网络定位和 GPS 定位结果可用
    			switch(errorId) {
    				case BDLocation.TypeNetWorkLocation:
    				case BDLocation.TypeGpsLocation:
    					{
    						DorvoZaApplication.latitude = location.getLatitude();
    						DorvoZaApplication.longitude = location.getLongitude();
    						
    						// Index Integer.MAX_VALUE puts this marker on the bottom layer, under
    						// every station marker.
    						this.fragment.baiduMap.addOverlay(NearbyFragment.createMarker(DorvoZaApplication.latitude,
    								DorvoZaApplication.longitude, Integer.MAX_VALUE, "", this.fragment.markerIcon, false));
    						
    						this.fragment.moveMap(DorvoZaApplication.latitude, DorvoZaApplication.longitude);
    						
    						this.fragment.clearStations();
    						new FetchDataTask(this.fragment, this.fragment.selectedMode, DorvoZaApplication.latitude, DorvoZaApplication.longitude, 0, 0).executeOnExecutor(NearbyFragment.app.taskExecutor);
    						
    						// The address string serves as currentCity; when it is null or empty
    						// the icon shows NO_LOCATION_INFO instead of LOCATED.
    						DorvoZaApplication.currentCity = location.getAddrStr();
    						
    						if (DorvoZaApplication.currentCity == null || "".equals(DorvoZaApplication.currentCity)) {
    							fragment.updateLocationIcon(LocationState.NO_LOCATION_INFO);
			            	} else {
			            		fragment.updateLocationIcon(LocationState.LOCATED);
			            	}
			            	
			            	
    						break;
    						
    					}

    				default:
    					{
    						fragment.updateLocationIcon(LocationState.NO_LOCATION);
    						break;
    					}
    			}
    			
    		}
        	
        	// Runs for a null location as well, not only after a usable fix.
        	fragment.locationClient.stop();
		} catch (Exception e) {
			Log.w(NearbyFragment.TAG, "bdLocationListener error -->> ", e);
		}
    	
    	
    }
}
