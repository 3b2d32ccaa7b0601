/*
 * Fills the progress bar and recycler list fields of TrainFileUnDownFragment from its layout on
 * bind, and sets both back to null on unbind.
 */
package com.telvator.welearning.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class TrainFileUnDownFragment$$ViewBinder<T extends TrainFileUnDownFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_loading_vpp, "field 'pbLoadingVpp'");
    target.pbLoadingVpp = finder.castView(view, R.id.pb_loading_vpp, "field 'pbLoadingVpp'");
    view = finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
    target.mRecyclerViewLists = finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");
  }

  /**
   * Once these fields are cleared, the fragment's reply callbacks see null views.
   */
  @Override public void unbind(T target) {
    target.pbLoadingVpp = null;
    target.mRecyclerViewLists = null;
  }
}
