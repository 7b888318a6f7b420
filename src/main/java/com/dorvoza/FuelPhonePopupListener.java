/*
 * Shows a phone popup near the bottom of the station page, with a service phone line and a list of
 * station phones. The service phone uses the activity's dialListener and the list uses its
 * phoneItemListener, so dialing happens in those listeners. A new layout and popup are inflated on
 * every tap. The popup is shown before the station data is checked, so with no phones it appears
 * with an empty list.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.util.AppUtils;

/**
 * 加油站详情页面的电话按钮的点击监听类
 */
final class FuelPhonePopupListener implements View.OnClickListener {

	final FuelActivity activity;
	
	FuelPhonePopupListener(final FuelActivity a) {
		this.activity = a;
	}
	
	/**
	 * 显示电话popup
	 */
	@Override
	public void onClick(final View view) {
		final FuelActivity a = this.activity;
		final Context context = this.activity;
		final View parent = this.activity.rootView;
		final View.OnClickListener listener = this.activity.dialListener;
		final AdapterView.OnItemClickListener onItemClickListener = this.activity.phoneItemListener;
		//1。获取布局文件
        final LayoutInflater inflater = (LayoutInflater) 
        		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.phone_pop, null);
        //2。获取布局文件中的可用控件
        final TextView servicePhone = (TextView)layout.findViewById(R.id.service_phone);
        final ListView stationPhones = (ListView)layout.findViewById(R.id.station_phone_list);
        //3。定义popupWidow的大小
       final PopupWindow popw = new PopupWindow(layout, AppUtils.getScreenWidth(a)* 4/ 5, LayoutParams.WRAP_CONTENT);
        // The background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, and focusable lets the popup take the back key.
        popw.setBackgroundDrawable(new BitmapDrawable());
        popw.setOutsideTouchable(true);
        popw.setFocusable(true);
        // Anchored to the bottom and raised by a fifth of the screen height: a 1920 px screen
        // lifts it 384 px.
        popw.showAtLocation(parent, Gravity.BOTTOM, 0, AppUtils.getScreenHeight(a)/ 5); 
        // Only the first station phone is listed. With no station or no phones, the list stays
        // empty and the service phone gets no listener.
        if (null != a.stationData && null != a.stationData.phones && a.stationData.phones.length > 0) {
        	// A one-entry array, so the list shows only phones[0], which matches the item listener
        	// indexing phones by position.
        	final String[] st = new String[1];
        	st[0] = a.stationData.phones[0];
            final ArrayAdapter<String> stationPhoneAdapter = new ArrayAdapter<String>(context, 
	       			R.layout.data_phone_item, R.id.station_phone, st);
            servicePhone.setOnClickListener(listener); 
	    	stationPhones.setOnItemClickListener(onItemClickListener);
	    	stationPhones.setAdapter(stationPhoneAdapter); 
		} 
	}
}
