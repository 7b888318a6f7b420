/*
 * Drives zoom and pan of a MatrixImageView from raw touch events. ACTION_DOWN picks a mode and
 * notes which horizontal edges are already reached, ACTION_POINTER_DOWN starts a pinch,
 * ACTION_MOVE scales or pans a copy of the image matrix held in workMatrix, and ACTION_UP snaps
 * back or recentres. The view's movingListener hears when a gesture starts and when the touch
 * should be given up.
 */
package com.dorvoza.view.commen;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class MatrixTouchListener
    implements android.view.View.OnTouchListener
{
	final MatrixImageView imageView;
    float maxScale;
    float doubleTapScale;
    /**
     * 1 is a one-finger drag, 2 is a pinch, 3 means the image uses ScaleType.CENTER and moves are
     * not handled; 0 only before the first touch.
     */
    private int touchMode;
    Matrix workMatrix;
    private float lastSpacing;
    /**
     * True from ACTION_DOWN until the first horizontal pan, so only the opening motion at an edge
     * can release the gesture.
     */
    boolean swipeStarted;
    private PointF lastTouch;
    boolean canScrollRight;
    boolean canScrollLeft;

    public MatrixTouchListener(MatrixImageView matrixImageView)
    {
        imageView = matrixImageView;
        maxScale = 6.0F;
        doubleTapScale = 2.0F;
        touchMode = 0;
        workMatrix = new Matrix();
        swipeStarted = false;
        lastTouch = new PointF();
    }

    private static float spacing(MotionEvent motionevent)
    {
        // Reads pointer indices 0 and 1 only, so a third finger is ignored.
        float dx = motionevent.getX(1) - motionevent.getX(0);
        float dy = motionevent.getY(1) - motionevent.getY(0);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    private void notifyMovingEnd() {
        if(imageView.movingListener != null)
            imageView.movingListener.onFinish();
	}

    final boolean isZoomed()
    {
        float values[] = new float[9];
        imageView.getImageMatrix().getValues(values);
        return values[0] != imageView.minScale;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
        {
            touchMode = 1;
            lastTouch.set(motionevent.getX(), motionevent.getY());
            // MATRIX makes later setImageMatrix calls take effect; with CENTER the mode becomes 3
            // and the scale type stays as it is.
            if(imageView.getScaleType() != ImageView.ScaleType.CENTER)
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
            else
                touchMode = 3;
            if(imageView.movingListener != null)
                imageView.movingListener.onStart();
            canScrollLeft = true;
            canScrollRight = true;
            swipeStarted = true;
            float values[] = new float[9];
            imageView.getImageMatrix().getValues(values);
            if(values[2] >= 0.0F)
                canScrollRight = false;
            float scaledWidth = imageView.imageWidth * values[0];
            // Right edge at or inside the view width blocks leftward motion: translate -1160 plus
            // 2160 x 1.0 gives 1000 in a 1080-wide view.
            if(values[2] + scaledWidth <= (float)imageView.getWidth())
                canScrollLeft = false;
            break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        {
            float values[] = new float[9];
            imageView.getImageMatrix().getValues(values);
            if(values[0] < imageView.minScale)
            {
                workMatrix.set(imageView.baseMatrix);
                imageView.setImageMatrix(workMatrix);
            } else
            {
                float current[] = new float[9];
                imageView.getImageMatrix().getValues(current);
                float scaledHeight = imageView.imageHeight * current[4];
                // Example: view height 1920 and imageHeight 1440 at scale 1.0 give 1440, so top is
                // 240; with a translate of 100 the image moves down 140.
                if(scaledHeight < (float)imageView.getHeight())
                {
                    // 图片高度小于控件时垂直居中
                    float top = ((float)imageView.getHeight() - scaledHeight) / 2.0F;
                    if(top != current[5])
                    {
                        workMatrix.set(imageView.getImageMatrix());
                        workMatrix.postTranslate(0.0F, top - current[5]);
                        imageView.setImageMatrix(workMatrix);
                    }
                }
            }
            notifyMovingEnd();
            break;
        }

        case MotionEvent.ACTION_MOVE:
            if(touchMode == 2)
            {
                if(motionevent.getPointerCount() >= 2)
                {
                    float newSpacing = spacing(motionevent);
                    // Spacing of 10 px or less is skipped without updating lastSpacing, which
                    // keeps the ratio from jumping when the fingers nearly meet.
                    if(newSpacing > 10F)
                    {
                        float scale = newSpacing / lastSpacing;
                        lastSpacing = newSpacing;
                        workMatrix.set(imageView.getImageMatrix());
                        float values[] = new float[9];
                        workMatrix.getValues(values);
                        // Caps the result at maxScale: a current scale of 4 and a ratio of 2 would
                        // give 8, so the scale becomes 6 / 4 = 1.5.
                        if(values[0] * scale > maxScale)
                            scale = maxScale / values[0];
                        PointF pivot;
                        // 缩小且未低于最小比例时，根据图片左右边缘选择缩放中心
                        if(!(values[0] * scale < imageView.minScale) && !(scale >= 1.0F))
                        {
                            float centerX = imageView.getWidth() / 2;
                            float centerY = imageView.getHeight() / 2;
                            // If the left edge would pass x 0 when scaled about the centre, x 0 is
                            // used as the pivot instead; getWidth() / 2 is integer division.
                            float leftPivotX = !((imageView.getWidth() / 2 - values[2]) * scale < imageView.getWidth() / 2) ? centerX : 0.0F;
                            // Checked after the left case and overriding it: if the scaled right
                            // edge would fall inside the view, the pivot is the view's right edge.
                            float pivotX = (imageView.imageWidth * values[0] + values[2]) * scale < imageView.getWidth() ? imageView.getWidth() : leftPivotX;
                            pivot = new PointF(pivotX, centerY);
                        } else
                        {
                            pivot = new PointF(imageView.getWidth() / 2, imageView.getHeight() / 2);
                        }
                        workMatrix.postScale(scale, scale, pivot.x, pivot.y);
                        imageView.setImageMatrix(workMatrix);
                    }
                }
                break;
            }
            if(touchMode == 1)
            {
                if(isZoomed())
                {
                    float dx = motionevent.getX() - lastTouch.x;
                    float dy = motionevent.getY() - lastTouch.y;
                    // lastTouch moves only after travel above 10 px, so small motions add up until
                    // they cross the threshold.
                    if(Math.sqrt(dx * dx + dy * dy) > 10D)
                    {
                        lastTouch.set(motionevent.getX(), motionevent.getY());
                        workMatrix.set(imageView.getImageMatrix());
                        float values[] = new float[9];
                        workMatrix.getValues(values);
                        float viewHeight = imageView.getHeight();
                        // The vertical clamp pins the top and bottom: 1440 x 2 = 2880 in a 1920
                        // view allows a translate from -960 to 0, so from -900 a dy of -100 is cut
                        // to -60.
                        if(imageView.imageHeight * values[4] < viewHeight)
                            dy = 0.0F;
                        else
                        if(values[5] + dy > 0.0F)
                            dy = -values[5];
                        else
                        if(values[5] + dy < -(imageView.imageHeight * values[4] - viewHeight))
                            dy = -(imageView.imageHeight * values[4] - viewHeight) - values[5];
                        float viewWidth = imageView.getWidth();
                        float translateX = 0.0F;
                        // 已到达左右边缘时不横向移动图片，横向滑动为主时通知移动结束
                        if(!canScrollLeft && dx < 0.0F)
                        {
                            // Mostly horizontal means |dx| x 0.4 above |dy|; dx -50 and dy 15
                            // gives 20 > 15. Only the gesture's opening motion releases the touch,
                            // and dy is still applied.
                            if(Math.abs(dx) * 0.4F > Math.abs(dy) && swipeStarted)
                                notifyMovingEnd();
                        } else
                        if(!canScrollRight && dx > 0.0F)
                        {
                            if(Math.abs(dx) * 0.4F > Math.abs(dy) && swipeStarted)
                                notifyMovingEnd();
                        } else
                        {
                            // Once panning starts, both edge flags are reset, so for the rest of
                            // this gesture edges are handled only by the clamp below.
                            canScrollLeft = true;
                            canScrollRight = true;
                            if(swipeStarted)
                                swipeStarted = false;
                            if(!(imageView.imageWidth * values[0] < viewWidth))
                            {
                                if(values[2] + dx > 0.0F)
                                    translateX = -values[2];
                                else
                                if(values[2] + dx < -(imageView.imageWidth * values[0] - viewWidth))
                                    translateX = -(imageView.imageWidth * values[0] - viewWidth) - values[2];
                                else
                                    translateX = dx;
                            }
                        }
                        workMatrix.postTranslate(translateX, dy);
                        imageView.setImageMatrix(workMatrix);
                    }
                    break;
                }
                notifyMovingEnd();
                break;
            }
            notifyMovingEnd();
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            if(touchMode == 3)
                return true;
            touchMode = 2;
            lastSpacing = spacing(motionevent);
            break;

        default:
            break;
        }
        // GestureDetector gets the same stream, so taps work alongside zoom and pan, and its
        // result becomes the return value.
        return imageView.gestureDetector.onTouchEvent(motionevent);
    }
}
