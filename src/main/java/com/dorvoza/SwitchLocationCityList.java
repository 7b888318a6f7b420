/*
 * A fixed list of sixteen landmarks with coordinates, tied to the location activity. Each entry
 * gives a name, an optional region, then latitude and longitude. For example, the first entry has
 * latitude 23.13 and longitude 113.27.
 */
package com.dorvoza;

import com.dorvoza.model.Landmark;

import java.util.ArrayList;

final class SwitchLocationCityList extends ArrayList<Landmark> {
    final SwitchLocationActivity activity;

    SwitchLocationCityList(SwitchLocationActivity activity) {
        // 12 is only the starting capacity. The list grows to hold all sixteen entries.
        super(12);
        this.activity = activity;
        add(new Landmark("广州", null, 23.13, 113.27));
        add(new Landmark("天津", null, 39.12, 117.2));
        add(new Landmark("唐山", null, 39.63, 118.2));
        add(new Landmark("包头", null, 40.65, 109.83));
        add(new Landmark("青岛", null, 36.07, 120.38));
        add(new Landmark("大连", null, 38.92, 121.62));
        add(new Landmark("成都", null, 30.67, 104.07));
        add(new Landmark("榆林", null, 38.28, 109.73));
        add(new Landmark("西安", null, 34.27, 108.93));
        add(new Landmark("十堰", null, 32.65, 110.78));
        add(new Landmark("长沙", null, 28.23, 112.93));
        add(new Landmark("福州", null, 26.08, 119.3));
        // Only this entry and the next carry a region; every other entry passes null.
        add(new Landmark("库尔勒", "新疆维吾尔自治区巴音郭楞蒙古自治州", 41.77, 86.15));
        add(new Landmark("德令哈", "青海省海西蒙古族藏族自治州", 37.37, 97.37));
        add(new Landmark("攀枝花", null, 26.58, 101.72));
        add(new Landmark("秦皇岛", null, 39.93, 119.6));
    }
}
