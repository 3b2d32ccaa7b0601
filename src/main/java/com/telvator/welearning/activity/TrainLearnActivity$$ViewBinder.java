/*
 * Connects a TrainLearnActivity to its inflated layout. bind looks up each required view by
 * resource id, casts it to the field's declared type and stores it on the target. It also wires
 * five of those views to the activity's single click method. unbind clears the same ten fields, so
 * the activity must not touch them before bind or after unbind.
 */
package com.telvator.welearning.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.welearning.R;

public class TrainLearnActivity$$ViewBinder<T extends TrainLearnActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when the id is absent from
     * source, so a layout missing any of these ids stops binding at that view. castView converts
     * the found view to the field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
        target.pbLoadingVpp = finder.castView(view, R.id.off_loading_vpp, "field 'pbLoadingVpp'");
        view = finder.findRequiredView(source, R.id.scenetoolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.scenetoolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.btn_ELearning, "field 'btn_ELearning' and method 'click'");
        target.btn_ELearning = finder.castView(view, R.id.btn_ELearning, "field 'btn_ELearning'");
        // Each listener forwards the clicked view itself, so click must tell the five buttons
        // apart by id. The debouncing base class drops a further click that arrives before the
        // main thread has run again after the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_WeLearning, "field 'btn_WeLearning' and method 'click'");
        target.btn_WeLearning = finder.castView(view, R.id.btn_WeLearning, "field 'btn_WeLearning'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_Offline, "field 'btn_Offline' and method 'click'");
        target.btn_Offline = finder.castView(view, R.id.btn_Offline, "field 'btn_Offline'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_Sort, "field 'btn_Sort' and method 'click'");
        target.btn_Sort = finder.castView(view, R.id.btn_Sort, "field 'btn_Sort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_hot, "field 'btn_hot' and method 'click'");
        target.btn_hot = finder.castView(view, R.id.btn_hot, "field 'btn_hot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.click(p0);
            }
        });
        // The two TextViews inside the sort buttons get no listeners; their clicks reach click
        // through btn_Sort and btn_hot instead.
        view = finder.findRequiredView(source, R.id.btn_Sort1, "field 'v_Sort'");
        target.v_Sort = finder.castView(view, R.id.btn_Sort1, "field 'v_Sort'");
        view = finder.findRequiredView(source, R.id.btn_hot1, "field 'v_hot'");
        target.v_hot = finder.castView(view, R.id.btn_hot1, "field 'v_hot'");
        view = finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
        target.mRecyclerViewLists = finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");
    }

    /**
     * Nulls every field that bind set, so the activity keeps no view references afterwards; the
     * listeners on the views are left in place.
     */
    @Override public void unbind(T target) {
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
    }
}
