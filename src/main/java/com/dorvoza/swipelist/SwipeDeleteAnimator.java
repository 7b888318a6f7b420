package com.dorvoza.swipelist;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.dorvoza.R;

/**
 * Swipe callback that animates the row's trash icon; it is attached to every row in
 * SwipeItemAdapter.
 */
final class SwipeDeleteAnimator extends SimpleSwipeListener {

	final SwipeItemAdapter owner;

	SwipeDeleteAnimator(SwipeItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onOpen(SwipeLayout layout) {
		// animate the trash icon
		// Duration of 500 ms and a start delay of 100 ms.
		// The row layout must contain R.id.trash, or the animation has no target.
		YoYo.with(Techniques.Tada).duration(500L).delay(100L).playOn(layout.findViewById(R.id.trash));
	}
}
