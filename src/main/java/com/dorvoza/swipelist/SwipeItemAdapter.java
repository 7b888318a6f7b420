/*
 * Base swipe-list adapter. Each row is inflated from layoutRes and gets a listener that animates
 * its trash icon when opened, and its delete button forwards to the subclass's onDelete, with an
 * optional fade.
 */
package com.dorvoza.swipelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.dorvoza.R;

public abstract class SwipeItemAdapter extends BaseSwipeAdapter {

	public boolean animateOnDelete = true;

	private int layoutRes;

	private Context context;

	public SwipeItemAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
	}

	public abstract void onDelete(int position);

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Must match the SwipeLayout id looked up in generateView; the same id serves every
		// position.
		return R.id.swipe;
	}

	@Override
	public final View generateView(int position, ViewGroup parent) {
		// The layout must contain a SwipeLayout with id swipe and a view with id delete.
		View view = LayoutInflater.from(context).inflate(layoutRes, null);
		SwipeLayout swipe = (SwipeLayout) view.findViewById(R.id.swipe);
		swipe.addSwipeListener(new SwipeDeleteAnimator(this));
		swipe.setClickToClose(true);
		return view;
	}

	@Override
	public void fillValues(final int position, View view) {
		view.findViewById(R.id.delete).setOnClickListener(
				new DeleteClickListener(this, view, position));
	}

	@Override
	public int getCount() {
		return 50;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
