/*
 * Attaches the PDF screen's views to the target's fields and wires the back button to click, then
 * clears those fields on unbind. Each lookup is required, so bind fails when the layout lacks any
 * of the three ids.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

public class PdfShowActivity$$ViewBinder<T extends PdfShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pdftoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.pdftoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // Debounced, so a burst of taps on back does not run click repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pdftitle, "field 'pdftitle'");
    target.pdftitle = finder.castView(view, R.id.pdftitle, "field 'pdftitle'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.btn_back = null;
    target.pdftitle = null;
  }
}
