/*
 * Handles clicks on the four mode tabs. A click on the tab already held in selectedId does
 * nothing. Otherwise it records the id, drops cached stations, reads the map center and zoom, and
 * hides both detail panels. It then sets the zoom the mode needs, switches selectedMode through
 * selectMode and fetches that mode's stations around the center.
 */
package com.dorvoza.home;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.dorvoza.R;

final class TabClickListener implements View.OnClickListener{
    
    final NearbyFragment fragment;
     
    TabClickListener(final NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        
        final int id = v.getId();
        
        // onDestroy resets selectedId to 0, so the first click after recreation always passes this
        // check.
        if (this.fragment.selectedId != id) {
        	this.fragment.selectedId = id;
            this.fragment.clearStations();
            //地图中心点坐标
            final double latitude = this.fragment.baiduMap.getMapStatus().target.latitude;
            final double longitude = this.fragment.baiduMap.getMapStatus().target.longitude;
            
            //缩放级别
            final float zoomLevel = this.fragment.baiduMap.getMapStatus().zoom;
            
            //隐藏合作商详情窗口
            this.fragment.cooperationLayout.setVisibility(View.GONE);
            //隐藏普通销售店详情窗口
            this.fragment.itemLayout.setVisibility(View.GONE);
            
            switch (id) {
                case R.id.nearby_lng:
                	// LNG, repair and trader keep a zoom in [10, 11) and otherwise jump to 10:
                	// 10.5 stays, while 12 or 9 becomes 10.
                	if (zoomLevel < 11.0f && zoomLevel >= 10.0f) {
    					//地图仍然在10级
    				} else {
    					this.fragment.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(10.0f));
    				}
                    
                    this.fragment.selectedMode = FuelType.LNG;
                    // selectMode with false clears overlays and re-highlights without clicking
                    // again, so this handler does not run again.
                    this.fragment.selectMode(fragment.selectedMode, false);
                    // The last two arguments are 0, as in LocationReceiver, unlike the zoom-based
                    // values used in onActivityResult.
                    new FetchDataTask(fragment, FuelType.LNG,latitude, longitude, 0, 0).executeOnExecutor(NearbyFragment.app.taskExecutor);
                    
                    break;
                    
                case R.id.nearby_fuel:
                	// Every fuel click that reaches here sets the zoom to 13.
                	if (zoomLevel < 13.0f && zoomLevel >= 13.0f) {
    					//地图仍然在13级
    				} else {
    					this.fragment.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13.0f));
    				}
                    
                    this.fragment.selectedMode = FuelType.FUEL;
                    this.fragment.selectMode(fragment.selectedMode, false);
                    new FetchDataTask(fragment, FuelType.FUEL, latitude, longitude, 0, 0).executeOnExecutor(NearbyFragment.app.taskExecutor);
                    
                    break;
                    
                case R.id.nearby_repair:
                	if (zoomLevel < 11.0f && zoomLevel >= 10.0f) {
    					//地图仍然在10级
    				} else {
    					this.fragment.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(10.0f));
    				}
                    
                    this.fragment.selectedMode = FuelType.REPAIR;
                    this.fragment.selectMode(fragment.selectedMode, false);
                    new FetchDataTask(fragment, FuelType.REPAIR, latitude, longitude, 0, 0).executeOnExecutor(NearbyFragment.app.taskExecutor);
                    break;
                    
                case R.id.nearby_trader:
                	if (zoomLevel < 11.0f && zoomLevel >= 10.0f) {
    					//地图仍然在10级
    				} else {
    					this.fragment.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(10.0f));
    				}
                    
                    this.fragment.selectedMode = FuelType.TRADER;
                    this.fragment.selectMode(this.fragment.selectedMode, false);
                    new FetchDataTask(fragment,FuelType.TRADER,latitude,longitude,0,0).executeOnExecutor(NearbyFragment.app.taskExecutor);
                    break;
                    
                    
            }
        }
        
        
    }
}
