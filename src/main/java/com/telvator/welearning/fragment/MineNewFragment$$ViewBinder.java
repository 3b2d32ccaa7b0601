/*
 * Looks up the view with ID webView1 in the given source and stores it in the fragment's Wv field,
 * then sets that field back to null on unbind.
 */
package com.telvator.welearning.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class MineNewFragment$$ViewBinder<T extends MineNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView1, "field 'Wv'");
    target.Wv = finder.castView(view, R.id.webView1, "field 'Wv'");
  }

  @Override public void unbind(T target) {
    target.Wv = null;
  }
}
