/*
 * Binds a Shipment to a station row showing its name, region, distance, price and a badge. The
 * children are cached once after the constructor inflates the layout, so setItem only writes
 * values. The price unit text comes from the item itself instead of a fixed string.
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
import com.dorvoza.model.Shipment;

public class LNGListItemView extends RelativeLayout {

	private TextView name, location, distance;
	private ImageView cooperation, icon;
	private TextView price, priceUnit;
	
	public LNGListItemView(Context context) {
		this(context, null);
	}
	
	public LNGListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LNGListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.lng_item, this, true);
		setupChildren();
	}
	
	/**
	 * Returns a view from lng_item_view without attaching it, so the caller's list attaches it.
	 */
	static public View inflate(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lng_item_view, parent, false);
		return v;
	}
	
	private void setupChildren() {
		name = (TextView) findViewById(R.id.name);
		location = (TextView) findViewById(R.id.location);
		distance = (TextView) findViewById(R.id.distance);
		cooperation = (ImageView) findViewById(R.id.cooperation_icon);
		icon = (ImageView) findViewById(R.id.icon);
		priceUnit = (TextView) findViewById(R.id.price_unit);
		price = (TextView) findViewById(R.id.price);
	}
	
	public void setItem(Object item) {
		Shipment shipment = (Shipment) item;
		name.setText(shipment.name);
		location.setText(shipment.province + " " + shipment.city + " " + shipment.district);
		// The distance is shown to one decimal place, so 0.04 appears as "0.0km".
		distance.setText(String.format("%.1fkm", shipment.distance));
		// Paid wins over discount. A paid row shows the preferential badge and cooperation icon
		// whatever its discount. An unpaid row shows the sale badge only when discount is
		// non-null; otherwise GONE takes the badge out of the layout.
		if (shipment.paid) {
			cooperation.setImageResource(R.drawable.icon_item_preferential);
			cooperation.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.nav_map_gas_small_cooperation);
		} else {
			if (shipment.discount != null) {
				cooperation.setImageResource(R.drawable.icon_item_sale);
				cooperation.setVisibility(View.VISIBLE);
			} else
				cooperation.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.nav_map_gas_small);
		}
		price.setText(shipment.price);
		priceUnit.setText(shipment.priceUnit);
	}
}
