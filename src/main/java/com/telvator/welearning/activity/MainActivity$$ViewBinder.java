/*
 * Attaches MainActivity's three bottom tab ImageViews and its WebView to views found by id in the
 * given source. Each tab's clicks are sent to the activity's click method, and unbind clears the
 * four fields again.
 */
package com.telvator.welearning.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception whose message includes this description if the id is
    // absent, so a layout change that drops a tab fails at bind time. castView then casts the
    // found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tb_home, "field 'tb_home' and method 'click'");
    target.tb_home = finder.castView(view, R.id.tb_home, "field 'tb_home'");
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tb_xin, "field 'tb_xin' and method 'click'");
    target.tb_xin = finder.castView(view, R.id.tb_xin, "field 'tb_xin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tb_mine, "field 'tb_mine' and method 'click'");
    target.tb_mine = finder.castView(view, R.id.tb_mine, "field 'tb_mine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.webView1, "field 'Wv'");
    target.Wv = finder.castView(view, R.id.webView1, "field 'Wv'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind remain on the
   * views.
   */
  @Override public void unbind(T target) {
    target.tb_home = null;
    target.tb_xin = null;
    target.tb_mine = null;
    target.Wv = null;
  }
}
