/*
 * Opens the fuel-type chooser as a centered popup on TruckActivity and wires up its four options.
 * Each option listener writes its label into fuelTypeText and dismisses the same popup. For that
 * reason the popup object is stored in the activity's brandPopup field, where those listeners can
 * reach it.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

final class FuelTypePopupClickListener implements OnClickListener {

	final TruckActivity activity;

	FuelTypePopupClickListener(TruckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A new popup is built only when none exists or the previous one is no longer showing, so
		// repeated taps do not stack popups.
		if(activity.brandPopup == null || !activity.brandPopup.isShowing()) {
	        // The keyboard is hidden first so it does not stay open over the popup.
	        AppUtils.hideKeyboard(activity);
	        
	        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View brandView = inflater.inflate(R.layout.fuel_type_pop, null);
	        TextView fuelTypeDiesel = (TextView) brandView.findViewById(R.id.fuel_type_diesel);
	        TextView fuelTypeLng = (TextView) brandView.findViewById(R.id.fuel_type_lng);
	        TextView fuelTypeCng = (TextView) brandView.findViewById(R.id.fuel_type_cng);
	        TextView fuelTypeDual = (TextView) brandView.findViewById(R.id.fuel_type_dual_fuel);
	        
	        //实例化popupWindow对象
	        activity.brandPopup = new PopupWindow(brandView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        // 设置popupWindow的背景
	        activity.brandPopup.setBackgroundDrawable(new BitmapDrawable());  
	        // outside clickable  
	        activity.brandPopup.setOutsideTouchable(true);  
	        // get focus
	        activity.brandPopup.setFocusable(true);
	        // The popup is anchored to the activity's root layout and centered with zero offset;
	        // being focusable and outside-touchable with a background set lets a tap outside close
	        // it.
	        activity.brandPopup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
	        
	        // The listeners are attached after brandPopup has been assigned, and they read that
	        // field at click time to dismiss it.
	        fuelTypeDiesel.setOnClickListener(new DieselClickListener(activity));
	        fuelTypeLng.setOnClickListener(new LngClickListener(activity));
	        fuelTypeCng.setOnClickListener(new CngClickListener(activity));
	        fuelTypeDual.setOnClickListener(new DualFuelClickListener(activity));
		}
	}
}
