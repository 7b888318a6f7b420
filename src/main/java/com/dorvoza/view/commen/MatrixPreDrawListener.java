/*
 * Captures a MatrixImageView's zoom baseline on the first pre-draw after a bitmap was set before
 * layout, then unregisters itself so it runs once; returning true lets the frame draw.
 */
package com.dorvoza.view.commen;

import android.view.ViewTreeObserver;

final class MatrixPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{
	final MatrixImageView imageView;

    MatrixPreDrawListener(MatrixImageView matrixImageView)
    {
        imageView = matrixImageView;
    }

    public final boolean onPreDraw()
    {
        imageView.saveBaseMatrix();
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        viewTreeObserver.removeOnPreDrawListener(this);
        return true;
    }
}
