/*
 * Deletes a swipe row when its delete button is tapped. All open rows are closed first, then the
 * row either fades out over 400 ms before onDelete runs or onDelete is called at once.
 */
package com.dorvoza.swipelist;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

final class DeleteClickListener implements View.OnClickListener {

	final SwipeItemAdapter owner;

	final View view;

	/**
	 * The position is captured when fillValues bound the row.
	 */
	final int position;

	DeleteClickListener(SwipeItemAdapter owner, View view, int position) {
		this.owner = owner;
		this.view = view;
		this.position = position;
	}

	public final void onClick(View v) {
		owner.closeAllItems();
		if (owner.animateOnDelete) {
			FadeOutAnimationListener listener = new FadeOutAnimationListener(
					owner, position);
			AnimationSet animationSet = new AnimationSet(true);

			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(400);
			alpha.setAnimationListener(listener);

			animationSet.addAnimation(alpha);

			view.startAnimation(alpha);
		} else {
			owner.onDelete(position);
		}
	}
}
