/*
 * A ViewPager that reports touch gestures to one optional listener while keeping normal paging.
 * dispatchTouchEvent sees every event before the pager or its pages handle it, and always passes
 * it on unchanged.
 */
package com.telvator.welearning.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listener when a touch begins (onAttach) and ends (onDetach).
 */
public class InteractingViewPager extends ViewPager {

    public interface OnPageGestureListener {
        void onAttach();

        void onDetach();
    }

    /**
     * Null means no callbacks; a new call replaces the previous listener.
     */
    private OnPageGestureListener mListener;

    public InteractingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageGestureListener(OnPageGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            // Extra fingers (pointer down and pointer up) are ignored, so onAttach fires on the
            // first finger down and onDetach on the last lift or on a cancel.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onAttach();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mListener.onDetach();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
