/*
 * Connects AboutActivity's view fields to its inflated layout. bind looks up the toolbar and the
 * text view by id, casts each to its field type and stores it on the target. unbind clears both
 * fields again.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class AboutActivity$$ViewBinder<T extends com.telvator.welearning.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so binding
    // stops here if the layout lacks the view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.textView, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.textView, "field 'tvPrice'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvPrice = null;
  }
}
