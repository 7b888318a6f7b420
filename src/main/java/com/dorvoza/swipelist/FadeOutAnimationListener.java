/*
 * Calls the adapter's onDelete for the stored position once the fade-out animation ends, so
 * removal waits until the row is fully transparent; start and repeat events are ignored.
 */
package com.dorvoza.swipelist;

import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {

	final SwipeItemAdapter owner;
	
	final int position;

	FadeOutAnimationListener(SwipeItemAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onAnimationEnd(Animation animation) {
		owner.onDelete(position);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
