/*
 * Binds an Order to a station row showing its name, region, distance, price and a badge. The
 * constructor inflates the layout and caches the child views once. setItem then only writes into
 * them, so one instance can be rebound to successive items. The paid flag picks the badge and map
 * icon first, and the discount second.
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
import com.dorvoza.model.Order;

public class FuelListItemView extends RelativeLayout {

	private TextView name, location, distance;
	private ImageView cooperation, icon;
	private TextView price, priceUnit;
	
	public FuelListItemView(Context context) {
		this(context, null);
	}
	
	public FuelListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FuelListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.fuel_item, this, true);
		setupChildren();
	}
	
	/**
	 * Returns a view from fuel_item_view without attaching it, leaving that to the caller's
	 * parent.
	 */
	static public View inflate(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_item_view, parent, false);
		
		return v;
	}
	
	private void setupChildren() {
		name = (TextView) findViewById(R.id.name);
		location = (TextView) findViewById(R.id.location);
		distance = (TextView) findViewById(R.id.distance);
		cooperation = (ImageView) findViewById(R.id.cooperation_icon);
		icon = (ImageView) findViewById(R.id.icon);
		price = (TextView) findViewById(R.id.price);
		priceUnit = (TextView) findViewById(R.id.price_unit);
	}
	
	public void setItem(Object item) {
		Order fuel = (Order) item;
		name.setText(fuel.name);
		// Parts are joined as they are with spaces, so a null part shows as the text "null".
		location.setText(fuel.province + " " + fuel.city + " " + fuel.district);
		// One decimal place, so a distance of 3.456 shows as "3.5km".
		distance.setText(String.format("%.1fkm", fuel.distance));
		// A paid row shows the preferential badge and cooperation icon even when a discount is
		// set, so the discount only matters for unpaid rows.
		if (fuel.paid) {
			cooperation.setImageResource(R.drawable.icon_item_preferential);
			cooperation.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.nav_map_fuel_small_cooperation);
		} else {
			if (fuel.discount != null) {
				cooperation.setImageResource(R.drawable.icon_item_sale);
				cooperation.setVisibility(View.VISIBLE);
			} else 
				cooperation.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.nav_map_fuel_small);
		}
		// With no price, both price and unit are emptied, because setText(null) shows empty text.
		price.setText(fuel.price != null ? fuel.price : null);
		priceUnit.setText(fuel.price != null ? "元/公升" : null);		
	}
}
