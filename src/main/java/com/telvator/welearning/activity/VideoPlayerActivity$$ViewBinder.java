/*
 * Wires a VideoPlayerActivity to its layout. bind looks up the toolbar, the title text and the
 * back button by id, and stores them in the target's fields. It sends back-button clicks through a
 * debouncing listener to the target's click method. unbind clears the same three fields. Each
 * lookup is required, so a missing id makes binding fail rather than leave a field null.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

public class VideoPlayerActivity$$ViewBinder<T extends VideoPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offtoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.offtoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.videotitle, "field 'videotitle'");
    target.videotitle = finder.castView(view, R.id.videotitle, "field 'videotitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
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
    target.btn_back = null;
  }
}
