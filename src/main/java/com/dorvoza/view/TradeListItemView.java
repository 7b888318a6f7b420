/*
 * Binds a ServiceShop to a row and opens the phone dialer for it. setItem stores the shop's first
 * phone number in a field. The dial area's click listener, set once in setupChildren, reads that
 * field, so a reused row dials the shop bound to it last.
 */
package com.dorvoza.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.ServiceShop;

public class TradeListItemView extends RelativeLayout implements View.OnClickListener {

	private TextView name, address, distance;
	private TextView brand;
	private String phone;
	private View dialLayout;
	
	public TradeListItemView(Context context) {
		this(context, null);
	}
	
	public TradeListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TradeListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.trade_item, this, true);
		setupChildren();
	}
	
	static public View inflate(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_item_view, parent, false);
		return v;
	}
	
	private void setupChildren() {
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		distance = (TextView) findViewById(R.id.distance);
		brand = (TextView) findViewById(R.id.brand);
		dialLayout = findViewById(R.id.dial_layout);
		// The view is the listener itself, and only the dial area is wired to it, so onClick
		// serves taps there alone.
		dialLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A null or empty number does nothing. ACTION_DIAL only fills in the dialer without
		// placing a call. NEW_TASK lets startActivity work when the view's context is not an
		// Activity.
		if (this.phone != null && !"".equals(this.phone)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}
	
	public void setItem(Object item){
		ServiceShop servicePoint = (ServiceShop) item;
		name.setText(servicePoint.name);
		address.setText(servicePoint.province + " " + servicePoint.city);
		distance.setText(String.format("%.1fkm", servicePoint.distance));
		// Needs a non-empty brands list, and only its first brand is shown.
		brand.setText((CharSequence) servicePoint.brands.get(0));
		this.phone = servicePoint.phone1;
	}
}
