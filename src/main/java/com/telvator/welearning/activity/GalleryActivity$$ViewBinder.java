/*
 * Binds GalleryActivity's pager, toolbar and title text view to the views with ids view_pager,
 * toolbar and tb_title, casting each to its field type. unbind nulls all three fields. bind must
 * run after the layout is set, since every lookup is required and fails when the id is missing.
 */
package com.telvator.welearning.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class GalleryActivity$$ViewBinder<T extends com.telvator.welearning.activity.GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tb_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tb_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.toolbar = null;
    target.tvTitle = null;
  }
}
