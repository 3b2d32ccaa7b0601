/*
 * Binds the six views that TrainTabFragment marks with @Bind. bind looks each one up by id in the
 * given source view and casts it into the matching field of the target, and unbind sets those same
 * fields back to null. ButterKnife calls bind when the fragment binds its inflated layout and
 * unbind when it unbinds, so the fields are usable only between the two calls.
 */
package com.telvator.welearning.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class TrainTabFragment$$ViewBinder<T extends com.telvator.welearning.fragment.TrainTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so the layout must contain all six ids.
    view = finder.findRequiredView(source, R.id.listViewtrain, "field 'listViewtrain'");
    target.listViewtrain = finder.castView(view, R.id.listViewtrain, "field 'listViewtrain'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tv_summary'");
    target.tv_summary = finder.castView(view, R.id.tv_summary, "field 'tv_summary'");
    view = finder.findRequiredView(source, R.id.train_loading_vpp, "field 'train_loading_vpp'");
    target.train_loading_vpp = finder.castView(view, R.id.train_loading_vpp, "field 'train_loading_vpp'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'tv_speed'");
    target.tv_speed = finder.castView(view, R.id.tv_speed, "field 'tv_speed'");
  }

  @Override public void unbind(T target) {
    target.listViewtrain = null;
    target.tv_notice = null;
    target.tv_summary = null;
    target.train_loading_vpp = null;
    target.tv_detail = null;
    target.tv_speed = null;
  }
}
