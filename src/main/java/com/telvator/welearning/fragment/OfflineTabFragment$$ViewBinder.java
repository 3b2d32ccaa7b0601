/*
 * Binds the fragment's progress bar (pb_loading_vpp) and recycler list (rvlist) from the source by
 * ID, failing if either is absent, and clears both fields on unbind.
 */
package com.telvator.welearning.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.telvator.welearning.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class OfflineTabFragment$$ViewBinder<T extends OfflineTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field in the error raised when the ID is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.pb_loading_vpp, "field 'pbLoadingVpp'");
    target.pbLoadingVpp = finder.castView(view, R.id.pb_loading_vpp, "field 'pbLoadingVpp'");
    view = finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
    target.mRecyclerViewLists = finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");
  }

  @Override public void unbind(T target) {
    target.pbLoadingVpp = null;
    target.mRecyclerViewLists = null;
  }
}
