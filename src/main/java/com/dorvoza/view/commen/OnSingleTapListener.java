/*
 * Callback fired by MatrixGestureListener when a single tap is confirmed.
 */
package com.dorvoza.view.commen;

public interface OnSingleTapListener {
	public void onSingleTap();
}
