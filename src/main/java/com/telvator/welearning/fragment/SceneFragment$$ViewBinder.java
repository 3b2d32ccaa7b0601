/*
 * Binds the segment tab strip with ID tabs from the source into the fragment's tabs field, failing
 * if it is absent, and clears the field on unbind.
 */
package com.telvator.welearning.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.telvator.welearning.R;

public class SceneFragment$$ViewBinder<T extends SceneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
  }
}
