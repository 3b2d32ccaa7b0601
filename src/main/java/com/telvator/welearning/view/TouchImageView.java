/*
 * An ImageView drawn through its own Matrix. fit sets the matrix to the centred whole picture;
 * pinches and one-finger moves post scale and translation onto it, and applyMatrix then pulls the
 * picture back into view. mScale tracks the zoom relative to the fitted size, and it decides both
 * whether panning happens and whether the parent may intercept.
 */
package com.telvator.welearning.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted, zooms it with two fingers (up to 4x) and moves a
 * zoomed picture with one finger. While zoomed, the parent pager does not take the touches.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * 1 is the fitted size; onScale keeps it between 1 and MAX_SCALE.
     */
    private float mScale = 1f;
    /**
     * Last position of the tracked finger, used for the delta of the next move.
     */
    private float mLastX, mLastY;

    public TouchImageView(Context context) {
        super(context);
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total scale, then turns it into a step from the current one. For
                // example, mScale 3 and a gesture factor of 2 give min(4, 6) = 4, which is a step
                // of 4/3.
                float factor = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor())) / mScale;
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture resets to the fitted view.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Back to the whole picture, centred. */
    private void fit() {
        Drawable d = getDrawable();
        // Skipped before layout and for pictures without a size; onSizeChanged runs it again once
        // the view has its size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        mScale = 1f;
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    /** Keeps the picture on screen: centred where it is smaller than the view, edge to edge otherwise. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            mMatrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // Example with a size of 1000: a picture spanning 100..700 is 600 wide, so it moves by
            // (1000-600)/2 - 100 = 100, to 200..800.
            return (size - (end - start)) / 2 - start;
        }
        // When the picture is larger than the view, a gap at the start pulls it back (100..1600
        // moves by -100), a gap at the end pushes it forward, and -200..1300 does not move.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current for the move below.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > 1f) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                }
                mLastX = event.getX();
                // Updated even when not panning, so a pan that starts later does not jump.
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Switches to a finger that stays down: index 1 when the finger at index 0 lifts,
                // otherwise index 0.
                int i = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(i);
                mLastY = event.getY(i);
                break;
        }
        if (getParent() != null) {
            // While zoomed, or with several fingers down, the parent may not intercept, so a pan
            // or pinch is not taken as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        // Consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
