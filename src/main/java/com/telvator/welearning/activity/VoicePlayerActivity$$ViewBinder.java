/*
 * Binds a VoicePlayerActivity's toolbar and title text by id. Back-button clicks go, debounced, to
 * the target's click method. The back button is not kept in a field, so unbind clears only the two
 * view fields. The lookups are required, so a missing id fails the bind.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

public class VoicePlayerActivity$$ViewBinder<T extends VoicePlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offtoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.offtoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.videotitle, "field 'videotitle'");
    target.videotitle = finder.castView(view, R.id.videotitle, "field 'videotitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.videotitle = null;
  }
}
