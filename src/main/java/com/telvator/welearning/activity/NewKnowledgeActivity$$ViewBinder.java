/*
 * Finds the required traintoolbar view in the source and assigns it to the activity's toolbar
 * field, and unbind clears that field again.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class NewKnowledgeActivity$$ViewBinder<T extends NewKnowledgeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.traintoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.traintoolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
