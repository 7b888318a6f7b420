/*
 * Binds a RepairShop to a row showing its name, region, distance and a cooperation marker.
 * setupChildren caches the text views and marker after inflation, while setItem looks up the map
 * icon again on every call. The paid flag alone decides the marker's visibility and which icon is
 * shown.
 */
package com.dorvoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.RepairShop;

public class RepairListItemView extends RelativeLayout{
	
	private TextView name, location, distance;
	private ImageView cooperationIcon, icon;
	
	public RepairListItemView(Context context) {
		this(context, null);
	}

	public RepairListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RepairListItemView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.repair_item, this, true);
		setupChildren();
	}
	
	static public View inflate(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.repair_item_view, parent, false);
		return v;
	}
	
	private void setupChildren() {
		name = (TextView) findViewById(R.id.name);
		location  = (TextView) findViewById(R.id.location);
		distance = (TextView) findViewById(R.id.distance);
		cooperationIcon = (ImageView) findViewById(R.id.cooperation_icon);
	}
	
	public void setItem(Object item) {
		RepairShop repairShop = (RepairShop) item;
		name.setText(repairShop.name);
		location.setText(repairShop.province + " "+ repairShop.city + " " + repairShop.district);
		distance.setText(String.format("%.1fkm", repairShop.distance));
		// The icon is found here, not in setupChildren, so the field stays null until the first
		// setItem.
		icon = (ImageView) findViewById(R.id.icon);
		// A paid shop shows the marker as laid out plus the cooperation icon. An unpaid shop hides
		// the marker with GONE, so the row reflows, and shows the plain icon.
		if (repairShop.paid) {
			cooperationIcon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.nav_map_repair_small_cooperation);
		} else {
			cooperationIcon.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.nav_map_repair_small);
		}
	}
}
