/*
 * Connects the views of a TrainListsActivity to its fields and routes taps on four of them to the
 * activity's click method. bind must run once the activity's layout is in place. unbind clears the
 * same seven fields.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

public class TrainListsActivity$$ViewBinder<T extends com.telvator.welearning.activity.TrainListsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to the field's type. findRequiredView throws
   * with the given description if the id is absent, so a layout missing any of these ids stops
   * binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.traintoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.traintoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.reviewtitle, "field 'reviewtitle' and method 'click'");
    target.reviewtitle = finder.castView(view, R.id.reviewtitle, "field 'reviewtitle'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // The debouncing listener ignores further clicks until its reset runs on the main thread, so
      // a quick double tap reaches click once.
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.learnstatus, "field 'learnstatus'");
    target.learnstatus = finder.castView(view, R.id.learnstatus, "field 'learnstatus'");
    view = finder.findRequiredView(source, R.id.reviewstatus, "field 'reviewstatus'");
    target.reviewstatus = finder.castView(view, R.id.reviewstatus, "field 'reviewstatus'");
    view = finder.findRequiredView(source, R.id.favoritytitle, "field 'favoritytitle' and method 'click'");
    target.favoritytitle = finder.castView(view, R.id.favoritytitle, "field 'favoritytitle'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sharetitle, "field 'sharetitle' and method 'click'");
    target.sharetitle = finder.castView(view, R.id.sharetitle, "field 'sharetitle'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears exactly the seven fields that bind set, so the activity stops holding those views. The
   * click listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.reviewtitle = null;
    target.learnstatus = null;
    target.reviewstatus = null;
    target.favoritytitle = null;
    target.sharetitle = null;
    target.btn_back = null;
  }
}
