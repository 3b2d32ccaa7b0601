/*
 * Connects a SceneListsActivity to its layout through ButterKnife. bind looks up each required
 * view by resource id, casts it to the field's type and stores it on the target. It also routes
 * clicks on the three filter buttons and the two sort controls to the target's click method.
 * unbind nulls the same fields, so bind must run after the layout is set and unbind must run
 * before the activity lets go of its views.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The type bound ties the binder to SceneListsActivity or a subclass, which lets it write the
 * activity's package-private fields directly.
 */
public class SceneListsActivity$$ViewBinder<T extends com.telvator.welearning.activity.SceneListsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. findRequiredView throws when the id is not in the
    // layout, and the quoted description names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
    target.pbLoadingVpp = (ProgressBar) finder.castView(view, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
    view = finder.findRequiredView(source, R.id.scenetoolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.scenetoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_ELearning, "field 'btn_ELearning' and method 'click'");
    target.btn_ELearning = (FancyButton) finder.castView(view, R.id.btn_ELearning, "field 'btn_ELearning'");
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // dispatched on the main thread, so a fast double tap does not reach click twice and start two
    // reloads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_WeLearning, "field 'btn_WeLearning' and method 'click'");
    target.btn_WeLearning = (FancyButton) finder.castView(view, R.id.btn_WeLearning, "field 'btn_WeLearning'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_Offline, "field 'btn_Offline' and method 'click'");
    target.btn_Offline = (FancyButton) finder.castView(view, R.id.btn_Offline, "field 'btn_Offline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_Sort, "field 'btn_Sort' and method 'click'");
    target.btn_Sort = (RelativeLayout) finder.castView(view, R.id.btn_Sort, "field 'btn_Sort'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    // All five listeners call the same click method, which tells them apart by the clicked view's
    // id.
    view = finder.findRequiredView(source, R.id.btn_hot, "field 'btn_hot' and method 'click'");
    target.btn_hot = (RelativeLayout) finder.castView(view, R.id.btn_hot, "field 'btn_hot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    // The two sort labels are bound only as fields and get no listener; click recolours them when
    // a sort control is tapped.
    view = finder.findRequiredView(source, R.id.btn_Sort1, "field 'v_Sort'");
    target.v_Sort = (TextView) finder.castView(view, R.id.btn_Sort1, "field 'v_Sort'");
    view = finder.findRequiredView(source, R.id.btn_hot1, "field 'v_hot'");
    target.v_hot = (TextView) finder.castView(view, R.id.btn_hot1, "field 'v_hot'");
    view = finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
    target.mRecyclerViewLists = (UltimateRecyclerView) finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind sets. Any view added to bind needs a matching null here, or the
    // activity keeps a reference to it.
    target.pbLoadingVpp = null;
    target.toolbar = null;
    target.btn_ELearning = null;
    target.btn_WeLearning = null;
    target.btn_Offline = null;
    target.btn_Sort = null;
    target.btn_hot = null;
    target.v_Sort = null;
    target.v_hot = null;
    target.mRecyclerViewLists = null;
    target.ivSearch = null;
  }
}
