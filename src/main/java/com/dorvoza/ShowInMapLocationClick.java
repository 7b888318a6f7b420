/*
 * Tapping the map's my-location marker closes the map screen through onBackPressed, and the
 * listener then returns false.
 */
package com.dorvoza;

import com.baidu.mapapi.map.BaiduMap;

final class ShowInMapLocationClick implements BaiduMap.OnMyLocationClickListener {
    final ShowInMapActivity activity;
    
    ShowInMapLocationClick(ShowInMapActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final boolean onMyLocationClick() {
        activity.onBackPressed();
        return false;
    }
}
