/*
 * Connects each view field of the offline activity detail screen to its widget. bind looks up
 * every id in the given source through the Finder and assigns the cast widget to the matching
 * field of the target. unbind clears the same fourteen fields back to null. bind must run before
 * the target reads any of these fields, and unbind drops the target's view references.
 */
package com.telvator.welearning.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.welearning.R;

/**
 * T is bounded by OfflineItemDetailActivity so the binder can assign that class's package-visible
 * fields directly.
 */
public class OfflineItemDetailActivity$$ViewBinder<T extends com.telvator.welearning.activity.OfflineItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field takes two steps. findRequiredView fails with the quoted field description when
    // the id is absent from the source. castView then casts the view to the field's declared type,
    // so a widget of the wrong class fails at bind time rather than later.
    View view;
    view = finder.findRequiredView(source, R.id.offtoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.offtoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.offtitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.offtitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_itemtitle, "field 'tv_itemtitle'");
    target.tv_itemtitle = finder.castView(view, R.id.tv_itemtitle, "field 'tv_itemtitle'");
    view = finder.findRequiredView(source, R.id.off_address, "field 'off_address'");
    target.off_address = finder.castView(view, R.id.off_address, "field 'off_address'");
    view = finder.findRequiredView(source, R.id.off_time, "field 'off_time'");
    target.off_time = finder.castView(view, R.id.off_time, "field 'off_time'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
    view = finder.findRequiredView(source, R.id.tv_itemflow, "field 'tv_itemflow'");
    target.tv_itemflow = finder.castView(view, R.id.tv_itemflow, "field 'tv_itemflow'");
    view = finder.findRequiredView(source, R.id.cystatus, "field 'cystatus'");
    target.cystatus = finder.castView(view, R.id.cystatus, "field 'cystatus'");
    view = finder.findRequiredView(source, R.id.tv_itemcontact, "field 'tv_itemcontact'");
    target.tv_itemcontact = finder.castView(view, R.id.tv_itemcontact, "field 'tv_itemcontact'");
    view = finder.findRequiredView(source, R.id.tv_itemLecturer, "field 'tv_itemLecturer'");
    target.tv_itemLecturer = finder.castView(view, R.id.tv_itemLecturer, "field 'tv_itemLecturer'");
    // The layout id iv_cover feeds the field tvImage, so search by the id when tracing where the
    // cover image comes from.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'tvImage'");
    target.tvImage = finder.castView(view, R.id.iv_cover, "field 'tvImage'");
    view = finder.findRequiredView(source, R.id.tv_itemstatus, "field 'tv_itemstatus'");
    target.tv_itemstatus = finder.castView(view, R.id.tv_itemstatus, "field 'tv_itemstatus'");
    view = finder.findRequiredView(source, R.id.btn_setStatus, "field 'btn_setStatus'");
    target.btn_setStatus = finder.castView(view, R.id.btn_setStatus, "field 'btn_setStatus'");
    view = finder.findRequiredView(source, R.id.btn_review, "field 'btn_review'");
    target.btn_review = finder.castView(view, R.id.btn_review, "field 'btn_review'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tv_itemtitle = null;
    target.off_address = null;
    target.off_time = null;
    target.tv_description = null;
    target.tv_itemflow = null;
    target.cystatus = null;
    target.tv_itemcontact = null;
    target.tv_itemLecturer = null;
    target.tvImage = null;
    target.tv_itemstatus = null;
    target.btn_setStatus = null;
    target.btn_review = null;
  }
}
