/*
 * Holds the bank-name TextView of one row and forwards clicks on the whole row view to the
 * listener given at construction.
 */
package com.dorvoza;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	public TextView nameText;
	private BankItemClickListener clickListener;
	public BankViewHolder(final View view, final BankItemClickListener 
			clickListener) {
		super(view);
		nameText=(TextView)view.findViewById(R.id.bank_name);
		this.clickListener=clickListener;
		view.setOnClickListener(this);
	}
	@Override
	public final void onClick(final View v) {
		// With a null listener, taps do nothing.
		if(clickListener!=null)
			clickListener.onItemClick(v);
	}
}
