/*
 * Copies the tabs view from a fragment's inflated layout into its tabs field on bind, and sets
 * that field back to null on unbind.
 */
package com.telvator.welearning.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class TrainFileFragment$$ViewBinder<T extends TrainFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
  }
}
