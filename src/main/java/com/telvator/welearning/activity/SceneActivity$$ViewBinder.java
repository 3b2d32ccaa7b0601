/*
 * Looks up the toolbar by its id and stores it in the scene screen's field on bind, failing if the
 * view is absent, and clears that field on unbind.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class SceneActivity$$ViewBinder<T extends SceneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offtoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.offtoolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
