/*
 * Wires TrainSearchActivity's layout to its fields and click handler for ButterKnife. bind looks
 * up each view by resource id in the given source, casts it to the field's declared type and
 * stores it on the target. For ten of the views it also installs a listener that forwards clicks
 * to target.click. unbind later clears the same seventeen fields, so bind must run before the
 * activity touches any of them.
 */
package com.telvator.welearning.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import mehdi.sakout.fancybuttons.FancyButton;

public class TrainSearchActivity$$ViewBinder<T extends com.telvator.welearning.activity.TrainSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides where views are looked up; source is what it searches, here the activity
   * passed to ButterKnife.bind(this). Each step reuses the local variable view, so the listener
   * attached after a castView always belongs to the view that was just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error rather than returning null, and the quoted
    // text names the field so that error says which binding failed. castView then fits the view to
    // the field's type, for example ProgressBar for pbLoadingVpp.
    view = finder.findRequiredView(source, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
    target.pbLoadingVpp = finder.castView(view, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
    view = finder.findRequiredView(source, R.id.traintoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.traintoolbar, "field 'toolbar'");
    // The description names both the field and the method because this view feeds two bindings; if
    // the lookup fails, neither the field nor the click handler is set.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'click'");
    target.btn_search = finder.castView(view, R.id.btn_search, "field 'btn_search'");
    // The debouncing listener drops repeated clicks that arrive in quick succession. Every
    // clickable view routes to the same target.click, which tells the views apart by their id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ELearning, "field 'btn_ELearning' and method 'click'");
    target.btn_ELearning = finder.castView(view, R.id.btn_ELearning, "field 'btn_ELearning'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_WeLearning, "field 'btn_WeLearning' and method 'click'");
    target.btn_WeLearning = finder.castView(view, R.id.btn_WeLearning, "field 'btn_WeLearning'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_Offline, "field 'btn_Offline' and method 'click'");
    target.btn_Offline = finder.castView(view, R.id.btn_Offline, "field 'btn_Offline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_Video, "field 'btn_Video' and method 'click'");
    target.btn_Video = finder.castView(view, R.id.btn_Video, "field 'btn_Video'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_Voice, "field 'btn_Voice' and method 'click'");
    target.btn_Voice = finder.castView(view, R.id.btn_Voice, "field 'btn_Voice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pdf, "field 'btn_pdf' and method 'click'");
    target.btn_pdf = finder.castView(view, R.id.btn_pdf, "field 'btn_pdf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_h5, "field 'btn_h5' and method 'click'");
    target.btn_h5 = finder.castView(view, R.id.btn_h5, "field 'btn_h5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
    target.mRecyclerViewLists = finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");
    // searchmain is a layout rather than a button, yet it gets the same click forwarding, so a tap
    // anywhere on it reaches target.click.
    view = finder.findRequiredView(source, R.id.searchmain, "field 'searchmain' and method 'click'");
    target.searchmain = finder.castView(view, R.id.searchmain, "field 'searchmain'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'click'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity no longer holds references
   * to the bound views.
   */
  @Override public void unbind(T target) {
    target.pbLoadingVpp = null;
    target.toolbar = null;
    target.btn_search = null;
    target.btn_ELearning = null;
    target.btn_WeLearning = null;
    target.btn_Offline = null;
    target.btn_Video = null;
    target.btn_Voice = null;
    target.btn_pdf = null;
    target.btn_h5 = null;
    target.et_search = null;
    target.mRecyclerViewLists = null;
    target.searchmain = null;
    target.ll_search = null;
    target.iv_cover = null;
    target.btn_back = null;
    target.tv_number = null;
  }
}
