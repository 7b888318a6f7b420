/*
 * Handles taps for MatrixImageView: a double tap toggles between the fitted baseline and a doubled
 * zoom, and a confirmed single tap is forwarded to the view's OnSingleTapListener. It shares
 * workMatrix and the zoom settings with the MatrixTouchListener that feeds it events, and the
 * remaining callbacks only delegate to the base class.
 */
package com.dorvoza.view.commen;

import android.view.MotionEvent;

final class MatrixGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{
	final MatrixImageView imageView;
    private final MatrixTouchListener touchListener;

    public MatrixGestureListener(
            MatrixImageView matrixImageView, MatrixTouchListener matrixTouchListener) {
        imageView = matrixImageView;
        touchListener = matrixTouchListener;
    }

    public final boolean onDoubleTap(MotionEvent motionevent)
    {
        MatrixTouchListener matrixTouchListener = touchListener;
        float scale;
        // Zoom is rebuilt from baseMatrix rather than from the current matrix, so scale 1 restores
        // the fit exactly and doubleTapScale is relative to it; a fit of 0.5 becomes 1.0 around
        // the view centre.
        if(matrixTouchListener.isZoomed())
            scale = 1.0F;
        else
            scale = matrixTouchListener.doubleTapScale;
        matrixTouchListener.workMatrix.set(matrixTouchListener.imageView.baseMatrix);
        matrixTouchListener.workMatrix.postScale(scale, scale, matrixTouchListener.imageView.getWidth() / 2, matrixTouchListener.imageView.getHeight() / 2);
        matrixTouchListener.imageView.setImageMatrix(matrixTouchListener.workMatrix);
        return true;
    }

    public final boolean onDoubleTapEvent(MotionEvent motionevent)
    {
        return super.onDoubleTapEvent(motionevent);
    }

    public final boolean onDown(MotionEvent motionevent)
    {
        // Returning true on down makes GestureDetector keep tracking the sequence, which the
        // double-tap and single-tap callbacks need.
        return true;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public final void onLongPress(MotionEvent motionevent)
    {
        super.onLongPress(motionevent);
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public final void onShowPress(MotionEvent motionevent)
    {
        super.onShowPress(motionevent);
    }

    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        if(imageView.singleTapListener != null)
            imageView.singleTapListener.onSingleTap();
        return super.onSingleTapConfirmed(motionevent);
    }

    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        return super.onSingleTapUp(motionevent);
    }
}
