/*
 * Binds the toolbar and web view of an inflated WebActivity layout into the activity's fields by
 * id, and nulls both fields again in unbind.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing, so the layout
        // must hold both ids.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.web, "field 'web'");
        target.web = finder.castView(view, R.id.web, "field 'web'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.web = null;
    }
}
