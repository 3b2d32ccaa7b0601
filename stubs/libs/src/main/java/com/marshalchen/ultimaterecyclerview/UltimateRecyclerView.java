// Stand-in for UltimateRecyclerView (library not served): a RecyclerView inside a
// SwipeRefreshLayout, with pull-to-refresh and a load-more callback at the end of the list.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    private final SwipeRefreshLayout swipe;
    private final RecyclerView list;
    private UltimateViewAdapter adapter;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMore;
    /** Data rows when load-more last fired; it fires again only for more rows or after a re-enable. */
    private int firedAt = -1;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);
        list = new RecyclerView(context);
        swipe.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Also called after each layout whose visible rows changed, so a short list fires too.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        list.addItemDecoration(decoration);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        this.adapter = adapter;
        adapter.setLoadMore(loadMore);
        // No caller stops the refresh spinner: any change of the data does.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipe.setRefreshing(false);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                swipe.setRefreshing(false);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                swipe.setRefreshing(false);
            }
        });
        list.setAdapter(adapter);
    }

    public void enableLoadmore() {
        setLoadMore(true);
    }

    public void reenableLoadmore() {
        setLoadMore(true);
    }

    public void disableLoadmore() {
        setLoadMore(false);
    }

    private void setLoadMore(boolean on) {
        loadMore = on;
        if (on) {
            firedAt = -1;
        }
        if (adapter != null) {
            adapter.setLoadMore(on);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setOnRefreshListener(listener);
        swipe.setEnabled(true);
    }

    private void checkLoadMore() {
        if (!loadMore || loadMoreListener == null || adapter == null
                || !(list.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int rows = adapter.getAdapterItemCount();
        final int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        if (rows == 0 || rows <= firedAt || last < rows - 1) {
            return;
        }
        firedAt = rows;
        final int count = adapter.getItemCount();
        // Run after the current layout or scroll step, so the listener may change the adapter.
        list.post(new Runnable() {
            @Override
            public void run() {
                if (loadMore && loadMoreListener != null) {
                    loadMoreListener.loadMore(count, last);
                }
            }
        });
    }
}
