/*
 * Fills a price row from a FuelPrice, and fuelType chooses between two labelling branches. Without
 * fuelType, the raw type is shown with a unit by cubic metre or kilogram. With fuelType, a
 * localized petrol or diesel word is put before the type and the unit is per litre. The strings
 * come from the application singleton, not the view's context.
 */
package com.dorvoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.model.FuelPrice;

/**
 * A row of one price entry: type, price, and the fuel group picks the label and unit.
 */
public class FuelPriceListItemView extends LinearLayout {

	private static final String TAG = FuelPriceListItemView.class.getName();
	private TextView type, price, unit;
	/**
	 * Application singleton, used only to resolve the petrol and diesel string resources.
	 */
	private DorvoZaApplication kcbContext = DorvoZaApplication.getInstance();
	
	public FuelPriceListItemView(Context context) {
		this(context, null);
	}
	
	public FuelPriceListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FuelPriceListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.fuel_price_list_item, this, true);
		setupChildren();
	}
	
	static public View inflate(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_price_list_item_view, parent, false);
		return v;
	}
	
	private void setupChildren() {
		type = (TextView) findViewById(R.id.type);
		price = (TextView) findViewById(R.id.price);
		unit = (TextView) findViewById(R.id.price_unit);
	}
	
	public void setItem(Object item) {
		FuelPrice priceTable = (FuelPrice) item;
		if (priceTable.fuelType == null) {
			type.setText(priceTable.type);
			price.setText(priceTable.price);
			// The match ignores case, so "CNG" and "cng" both get the per-cubic-metre unit. A null
			// type falls through to the per-kilogram unit.
			if (priceTable.type != null && priceTable.type.toLowerCase().equals("cng"))
				unit.setText("元/立方");
			else
				unit.setText("元/公斤");
		} else {
			// Any fuelType other than "petrol" gets the diesel label. For example, fuelType
			// "petrol" with type "95" shows the petrol string, a space, then "95".
			type.setText(("petrol".equals(priceTable.fuelType) ? kcbContext.getString(R.string.petrol) : kcbContext.getString(R.string.diesel)) + " " + priceTable.type);
			price.setText(priceTable.price);
			unit.setText("元/公升");
		}
	}
}
