/*
 * Image view that supports pinch zoom, panning and double-tap zoom through its image matrix. Each
 * constructor installs one MatrixTouchListener as the touch listener and a GestureDetector whose
 * MatrixGestureListener shares that listener. The package-visible fields are the state those
 * helpers read: the baseline matrix, the fit scale and the unscaled image size, all filled in by
 * saveBaseMatrix once the view has a size.
 */
package com.dorvoza.view.commen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

import com.dorvoza.callback.ActionCallback;

public class MatrixImageView extends ImageView
{
    Matrix baseMatrix = new Matrix();
    GestureDetector gestureDetector;
    ActionCallback movingListener;
    float minScale;
    float imageWidth;
    float imageHeight;
    OnSingleTapListener singleTapListener;

    public MatrixImageView(Context context)
    {
        super(context, null);
        MatrixTouchListener mMatrixTouchListener = new MatrixTouchListener(this);
        setOnTouchListener(mMatrixTouchListener);
        gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(this, mMatrixTouchListener));
        setBackgroundColor(Color.BLACK);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public MatrixImageView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        MatrixTouchListener mMatrixTouchListener = new MatrixTouchListener(this);
        setOnTouchListener(mMatrixTouchListener);
        gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(this, mMatrixTouchListener));
        setBackgroundColor(Color.BLACK);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Takes the CENTER_INSIDE fit as the zoom baseline and assumes the fitted image is centred
     * in the view. Example: 1080x1920 view, 2160x1440 bitmap gives scale 0.5
     * and top offset 600, so imageWidth 2160 and imageHeight 1440.
     */
    final void saveBaseMatrix()
    {
        baseMatrix.set(getImageMatrix());
        float[] values = new float[9];
        baseMatrix.getValues(values);
        // Removes the two equal margins and divides by the fit scale to recover the unscaled
        // bitmap width; the touch listener multiplies it by the current scale to find the image's
        // right edge.
        imageWidth = (getWidth() - values[2] * 2.0F) / values[0];
        imageHeight = (getHeight() - values[5] * 2.0F) / values[4];
        minScale = values[0];
    }

    public void setImageBitmap(Bitmap bitmap)
    {
        // Resetting to CENTER_INSIDE makes getImageMatrix return the fitted matrix again after an
        // earlier zoom switched the view to MATRIX.
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        super.setImageBitmap(bitmap);
        // A zero width means no layout has happened yet, so the baseline is captured on the next
        // pre-draw instead.
        if(getWidth() == 0)
            getViewTreeObserver().addOnPreDrawListener(new MatrixPreDrawListener(this));
        else
            saveBaseMatrix();
    }

    public void setOnMovingListener(ActionCallback actionCallback)
    {
        movingListener = actionCallback;
    }


    public void setOnSingleTapListener(OnSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }
}
