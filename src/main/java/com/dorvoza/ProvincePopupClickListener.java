/*
 * Opens the province chooser as a centered popup on TruckActivity. The popup's list uses the
 * adapter held in activity.saveHandler. The popup itself is kept in activity.fuelPopup, the field
 * that ProvinceItemClickListener2 dismisses after a choice.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvoza.util.AppUtils;

final class ProvincePopupClickListener implements OnClickListener {

	final TruckActivity activity;

	ProvincePopupClickListener(TruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
    
		// A popup is built only when none exists or the last one has closed, so a second tap while
		// it is open does nothing.
		if(activity.fuelPopup == null || !activity.fuelPopup.isShowing()) {
			AppUtils.hideKeyboard(activity);
	        
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View provinceView = inflater.inflate(R.layout.province_pop, null);
			ListView provinceList = (ListView) provinceView.findViewById(R.id.complete_data_province_list);
			// The same adapter instance is reused at every opening, so its marker reflects the
			// current provinceAbbr.
			provinceList.setAdapter(activity.saveHandler);
			
			//实例化popupWindow对象
			activity.fuelPopup = new PopupWindow(provinceView,  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			//设置popupWindow的背景
			activity.fuelPopup.setBackgroundDrawable(new BitmapDrawable());  
			//outside clickable  
			activity.fuelPopup.setOutsideTouchable(true);  
			//get focus
			activity.fuelPopup.setFocusable(true);
			activity.fuelPopup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
			
			// The item listener is set after the popup is stored, because a choice dismisses
			// whatever fuelPopup holds at that moment.
			provinceList.setOnItemClickListener(new ProvinceItemClickListener2(activity));
		}
	}
}
