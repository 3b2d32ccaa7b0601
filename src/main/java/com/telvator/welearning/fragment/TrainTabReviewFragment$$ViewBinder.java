/*
 * Binds the fragment's progress bar and UltimateRecyclerView from a view hierarchy by id, and sets
 * both fields back to null on unbind, so the fragment's code must check them for null once its
 * view is gone.
 */
package com.telvator.welearning.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.telvator.welearning.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TrainTabReviewFragment$$ViewBinder<T extends TrainTabReviewFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description when the id is absent, and
        // castView then returns the typed reference stored in the field.
        view = (View) finder.findRequiredView(source, R.id.train_loading_vpp, "field 'pbLoadingVpp'");
        target.pbLoadingVpp = (ProgressBar) finder.castView(view, R.id.train_loading_vpp, "field 'pbLoadingVpp'");

        view = (View) finder.findRequiredView(source, R.id.rvlist, "field 'mRecyclerViewLists'");
        target.mRecyclerViewLists = (UltimateRecyclerView) finder.castView(view, R.id.rvlist, "field 'mRecyclerViewLists'");

    }

    @Override
    public void unbind(T target) {

        target.pbLoadingVpp = null ;
        target.mRecyclerViewLists = null ;

    }
}
