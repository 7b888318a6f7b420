/*
 * Shows a centered popup for choosing a receipt type. Its three entries are wired to the listeners
 * that open the upload screen and dismiss the popup.
 */
package com.dorvoza;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

final class MyReceiptTypePopupClickListener implements View.OnClickListener
{
	private final MyReceiptActivity activity;

	MyReceiptTypePopupClickListener(MyReceiptActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{

		// A popup already on screen is left as it is, so repeated taps do not stack popups.
		if(this.activity.popupWindow == null || !this.activity.popupWindow.isShowing())
		{
			final LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
			final View view = inflater.inflate(R.layout.receipt_type_pop, null);
			final TextView lng = (TextView) view.findViewById(R.id.receipt_type_lng);
			final TextView fuel = (TextView) view.findViewById(R.id.receipt_type_fuel);
			final TextView repair = (TextView) view.findViewById(R.id.receipt_type_repair);

			// -2 is WRAP_CONTENT for both sides. The background drawable is set so that touches
			// outside the popup can dismiss it.
			this.activity.popupWindow = new PopupWindow(view, -2, -2);
			this.activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.activity.popupWindow.setOutsideTouchable(true);
			// Being focusable lets the popup take the Back key and touches away from the activity.
			this.activity.popupWindow.setFocusable(true);
			this.activity.popupWindow.showAtLocation(this.activity.layout, Gravity.CENTER, 0, 0);
			lng.setOnClickListener(new MyReceiptLngClickListener(this.activity));
			fuel.setOnClickListener(new MyReceiptFuelClickListener(this.activity));
			repair.setOnClickListener(new MyReceiptRepairStationClickListener(this.activity));
		}
	}
}
