/*
 * Copies the views a HomeFragment needs out of an inflated layout into its package-visible fields,
 * and clears them again afterwards. It is the binder ButterKnife looks up for the @Bind and
 * @OnClick annotations on HomeFragment: bind runs once the view exists, and unbind runs when the
 * view is torn down.
 */
package com.telvator.welearning.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;
import com.telvator.welearning.view.InteractingViewPager;
import com.telvator.welearning.view.NoViewPagerCircleIndicator;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. The lookup fails with the quoted description when the id is
   * missing from source, and the cast checks the view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.home_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.home_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, android.R.id.title, "field 'title'");
    target.title = finder.castView(view, android.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'circlePageIndicator'");
    target.circlePageIndicator = finder.castView(view, R.id.indicator, "field 'circlePageIndicator'");
    view = finder.findRequiredView(source, R.id.tv_top_more, "field 'tvTopMore' and method 'click'");
    target.tvTopMore = finder.castView(view, R.id.tv_top_more, "field 'tvTopMore'");
    // The same tv_top_more view also gets a debouncing listener, so rapid repeat clicks are
    // filtered before target.click runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the field references are cleared. The click listener stays on the detached view.
   */
  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.mViewPager = null;
    target.title = null;
    target.circlePageIndicator = null;
    target.tvTopMore = null;
  }
}
