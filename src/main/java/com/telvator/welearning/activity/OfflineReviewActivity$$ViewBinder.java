/*
 * Connects an OfflineReviewActivity's annotated view fields to the views in its layout, and later
 * releases them. bind looks up each required view by id, casts it to the field's type and assigns
 * it. It then gives the back button a debouncing click listener that forwards to the target's
 * click method. unbind sets the same seven fields back to null, so the activity stops holding
 * references to those views.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class OfflineReviewActivity$$ViewBinder<T extends OfflineReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every one of these ids must exist in the layout set before bind runs.
    view = finder.findRequiredView(source, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
    target.pbLoadingVpp = finder.castView(view, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
    view = finder.findRequiredView(source, R.id.offtoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.offtoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.offtitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.offtitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
    target.ekBar = finder.castView(view, R.id.ek_bar, "field 'ekBar'");
    view = finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
    target.mRecyclerViewLists = finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");
    view = finder.findRequiredView(source, R.id.off_ll, "field 'off_ll'");
    target.off_ll = finder.castView(view, R.id.off_ll, "field 'off_ll'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on back reaches
    // target.click once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.pbLoadingVpp = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.ekBar = null;
    target.mRecyclerViewLists = null;
    target.off_ll = null;
    target.btn_back = null;
  }
}
