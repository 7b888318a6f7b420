/*
 * RecyclerView adapter that reads cardList and selectedBank from the activity on every call
 * instead of keeping its own copy. Each row shows one bank name, highlighted when it equals
 * selectedBank. Each row is also tagged with that name, so the click listener given to every
 * BankViewHolder can tell which bank was tapped.
 */
package com.dorvoza;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

final class BankListAdapter extends RecyclerView.Adapter<BankViewHolder>{
     final BindingBankCardActivity activity;
     private Context context;
     private BankItemClickListener itemClickListener;
     
     public BankListAdapter(BindingBankCardActivity activity,Context context,BankItemClickListener 
    		 itemClickListener) {
    	 this.activity=activity;
		 this.context=context;
	     this.itemClickListener=itemClickListener;
	 }

	@Override
	public final int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before BankDataLoadTask
		// fills the list.
		return (activity.cardList==null)?
		0:activity.cardList.size();
	}

	@Override
	public final BankViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		View itemView=LayoutInflater.from(viewGroup.getContext()).
		inflate(R.layout.bank_list_item, viewGroup, false);
		BankViewHolder holder=
		new BankViewHolder(itemView,itemClickListener);
		return holder;
	}

	@Override
	public final void onBindViewHolder(final BankViewHolder viewHolder, final int position) {
		String currentBank=(String)activity.cardList.get(position);
		// Both branches set text color and background because a recycled holder keeps the previous
		// row's styling. Calling equals on currentBank means a null selectedBank matches no row.
		if(currentBank.equals(activity.selectedBank)){
			viewHolder.nameText.setTextColor(
				   activity.getResources().getColor(R.color.content_background));
			viewHolder.nameText.setBackgroundResource(R.color.bottom_orange);
		}else{
			viewHolder.nameText.setTextColor(
					activity.getResources().getColor(R.color.hint_color));
			viewHolder.nameText.setBackgroundResource(R.color.edit_bg);
		}
		viewHolder.nameText.setText(currentBank);
		// The click listener reads this tag to learn which bank was picked.
		viewHolder.itemView.setTag(currentBank);
	}
}
