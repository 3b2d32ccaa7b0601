/*
 * Wires the activity's views for ButterKnife: bind looks up the toolbar, search icon and back
 * button by id and casts each into the target's fields. It routes back-button taps through a
 * debouncing listener to the target's click method. unbind clears the same three fields so the
 * activity stops holding the views.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

public class TrainDownLoadListsActivity$$ViewBinder<T extends TrainDownLoadListsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.traintoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.traintoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    // One lookup serves both the btn_back field and the click listener, so the description names
    // both for the error raised if the id is absent.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivSearch = null;
    target.btn_back = null;
  }
}
