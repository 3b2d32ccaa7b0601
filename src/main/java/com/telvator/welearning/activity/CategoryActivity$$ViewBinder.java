/*
 * Binds CategoryActivity's toolbar field to the view with id categorytoolbar and fails through
 * findRequiredView if the layout lacks it. unbind clears the field again.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class CategoryActivity$$ViewBinder<T extends com.telvator.welearning.activity.CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categorytoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.categorytoolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
