/*
 * Adds a fixed gap of pixels under each RecyclerView item by setting only the bottom item offset.
 */
package com.telvator.welearning.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of pixels below every row.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        mVerticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // There is no position check, so the last row gets the gap too.
        outRect.bottom = mVerticalSpaceHeight;
    }
}
