// Stand-in for UltimateRecyclerView's UltimateViewAdapter (library not served): data rows plus a
// load-more footer row (the custom load-more view) while load-more is on.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_FOOTER = -100;

    /** No header view is supported; always null. */
    protected View customHeaderView = null;
    private View customLoadMoreView;
    private boolean loadMore;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    public abstract VH onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(VH holder, int position);

    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    private boolean hasFooter() {
        return loadMore && customLoadMoreView != null;
    }

    /** Called by UltimateRecyclerView when load-more is switched on or off. */
    void setLoadMore(boolean on) {
        boolean had = hasFooter();
        loadMore = on;
        if (had && !hasFooter()) {
            notifyItemRemoved(getAdapterItemCount());
        } else if (!had && hasFooter()) {
            notifyItemInserted(getAdapterItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == getAdapterItemCount() ? TYPE_FOOTER : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return onCreateViewHolder(parent);
        }
        // The footer view is a single instance: it sits in a holder box and moves to whichever
        // footer box is attached.
        FrameLayout box = new FrameLayout(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return getViewHolder(box);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        View more = customLoadMoreView;
        if (holder.getItemViewType() == TYPE_FOOTER && more != null && more.getParent() != holder.itemView) {
            if (more.getParent() != null) {
                ((ViewGroup) more.getParent()).removeView(more);
            }
            ((ViewGroup) holder.itemView).addView(more, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
