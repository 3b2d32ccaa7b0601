/*
 * Binds SceneTabFragment's progress bar and list fields to the views with those ids in the
 * inflated layout, and sets both fields back to null on unbind.
 */
package com.telvator.welearning.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class SceneTabFragment$$ViewBinder<T extends SceneTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_loading_vpp, "field 'pbLoadingVpp'");
    target.pbLoadingVpp = finder.castView(view, R.id.pb_loading_vpp, "field 'pbLoadingVpp'");
    view = finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
    target.mRecyclerViewLists = finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView, and the fragment's view null checks test for
   * these nulls.
   */
  @Override public void unbind(T target) {
    target.pbLoadingVpp = null;
    target.mRecyclerViewLists = null;
  }
}
