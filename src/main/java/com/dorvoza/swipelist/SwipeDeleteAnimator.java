package com.dorvoza.swipelist;

import com.daimajia.a.a.b_2;
import com.daimajia.a.a.c_2;
import com.daimajia.a.a.d_2;
import com.daimajia.a.a.e_2;
import com.daimajia.swipe.SwipeLayout;
import com.dorvoza.R;

/**
 * Swipe callback that animates the row's trash icon; it is attached to every row in
 * SwipeItemAdapter.
 */
final class SwipeDeleteAnimator extends com.daimajia.swipe.c_2 {

	final SwipeItemAdapter owner;

	SwipeDeleteAnimator(SwipeItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void b(SwipeLayout layout) {
		// animate the trash icon
		b_2 technique = b_2.Tada;
		d_2 animationComposer = new d_2(technique, (byte) 0);
		// Duration of 500 ms and a start delay of 100 ms.
		animationComposer.c = 500L;
		animationComposer.d = 100L;
		// The row layout must contain R.id.trash, or the animation has no target.
		animationComposer.f = layout.findViewById(R.id.trash);
		new e_2(c_2.a(new c_2(animationComposer, (byte) 0)),
				animationComposer.f, (byte) 0);
	}
}
