/*
 * Connects the views of a TrainReviewActivity to its fields and releases them again. bind finds
 * each of six required views by id in the source, casts it into the matching target field, and
 * attaches a debounced click listener to the back button that forwards to the target's click
 * method. unbind nulls the same six fields, so it should follow bind once the views are no longer
 * needed.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

import io.techery.properratingbar.ProperRatingBar;

import sj.keyboard.XhsAutoEmoticonsKeyBoard;

public class TrainReviewActivity$$ViewBinder<T extends TrainReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offtoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.offtoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.offtitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.offtitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lowerRatingBar, "field 'lowerRatingBar'");
    target.lowerRatingBar = finder.castView(view, R.id.lowerRatingBar, "field 'lowerRatingBar'");
    view = finder.findRequiredView(source, R.id.offc, "field 'offc'");
    target.offc = finder.castView(view, R.id.offc, "field 'offc'");
    view = finder.findRequiredView(source, R.id.ek_bars, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.ek_bars, "field 'ekBar'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The debouncing listener passes only one of several rapid taps to click, so one quick double
    // tap does not finish the activity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * The fields cleared here are the six that bind assigned, which lets the activity's views be
   * released after destroy.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.lowerRatingBar = null;
    target.offc = null;
    target.ekBar = null;
    target.btn_back = null;
  }
}
