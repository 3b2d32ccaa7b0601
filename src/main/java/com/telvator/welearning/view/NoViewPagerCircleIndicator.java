package com.telvator.welearning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current one solid. It is given the page count rather than the
 * pager, whose count is endless.
 */
public class NoViewPagerCircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;

    public NoViewPagerCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(int count) {
        mCount = count;
        mCurrent = 0;
        invalidate();
    }

    public void setCurrentItem(int item) {
        mCurrent = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 3 * getResources().getDisplayMetrics().density;
        float step = 4 * r;
        float x = (getWidth() - (mCount - 1) * step) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, mPaint);
        }
    }
}
