/*
 * Lists offline activities for one status in a paged, pull-to-refresh list fed by
 * GlobalApi.getActivities. onAttach keeps the activity, onCreate builds the API from it, and
 * onCreateView reads the status, wires the list and starts the first load through reload.
 * ViewHolderOne holds the paging state. reload, refresh and the load-more listener set it before
 * each getListDatas call, and the response handler reads it to replace or extend the adapter and
 * to advance page_index. Requests are kept in mSubscriptions, which is cleared when the view goes
 * and ended when the fragment is destroyed.
 */
package com.telvator.welearning.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.TelvatorApp;
import com.telvator.welearning.R;
import com.telvator.welearning.adapter.OfflineListAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.TelvaTorActivity;
import com.telvator.welearning.bean.WrapOffline;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.PreferencesUtils;
import com.telvator.welearning.utils.Utils;
import com.telvator.welearning.view.GridItemDecoration;
import com.telvator.welearning.view.VerticalSpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;

import retrofit.RestAdapter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class OfflineTabFragment extends Fragment {

    private View contentView;
    private int Status;
    private OfflineListAdapter adapter;
    private Activity activity;
    @Bind(R.id.pb_loading_vpp) ProgressBar pbLoadingVpp;
    @Bind(R.id.rvlist)
    UltimateRecyclerView mRecyclerViewLists;
    /**
     * Holds the running requests so that teardown of the view and of the fragment can cancel them.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private GlobalApi mGlobalApi;
    private AccountManager mAccountManager;
    private RestAdapter mRestAdapter;
    private int categoryId;
    private TelvatorApp AuctionContext;
    private Context mContext;
    private ViewHolderOne viewHolderOne;
    private WrapUserModel.User loginUser;

    public OfflineTabFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity is set in onAttach, which runs before onCreate, so the HttpModule gets the host
        // activity.
        HttpModule mHttpModule = new HttpModule(activity);
        mAccountManager = mHttpModule.providesAccountManager();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_auction_tab_list, container, false);
        ButterKnife.bind(this, contentView);

        viewHolderOne = new  ViewHolderOne();

        if (getArguments() != null) {
            // Arguments take priority; without them the status comes from the saved preference, or
            // -1 when none is saved.
            Status = getArguments().getInt("Status");
        }
        else {
            Status = PreferencesUtils.getInt(activity, "cur_auction_status", -1);
        }
        categoryId = PreferencesUtils.getInt(activity, "cur_category_id", 0);
        initViews(contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The adapter starts with no items; the reload call at the end issues the first page request.
     */
    private void initViews(View v) {
        mRecyclerViewLists.setLayoutManager(new  LinearLayoutManager(activity));
        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());
        mRecyclerViewLists.enableLoadmore();
        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Marks the next response as a page to append rather than a list to replace.
                viewHolderOne.loading = true;
                viewHolderOne.refresh = false;
                getListDatas();

            }
        });

        mRecyclerViewLists.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        adapter = new OfflineListAdapter(activity,null,loginUser,Status);
        // This footer is the view the response handler hides once no more pages remain.
        adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.custom_bottom_progressbar, null));
        mRecyclerViewLists.setAdapter(adapter);

        reload();
    }

    private void getListDatas() {
        // Only a full reload hides the list behind the progress bar; load-more keeps the list
        // visible.
        if (viewHolderOne.refresh){
            if (pbLoadingVpp != null)
                pbLoadingVpp.setVisibility(View.VISIBLE);
            if (mRecyclerViewLists != null)
                mRecyclerViewLists.setVisibility(View.GONE);
        }

        // The network call runs on the io scheduler and its result is delivered on the main
        // thread, where views can be touched.
        Subscription subscription = mGlobalApi.getActivities(Status,viewHolderOne.per_page,viewHolderOne.page_index)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapOffline>() {
                    @Override
                    public void call(WrapOffline wrap) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapOffline>() {
                    @Override
                    public void onCompleted() {
                        if (pbLoadingVpp != null)
                            pbLoadingVpp.setVisibility(View.GONE);
                        if (mRecyclerViewLists != null)
                            mRecyclerViewLists.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx does not call onCompleted after onError: the loading ends here as there, so a pull can retry.
                        // The paging state is left as it was, so the next load asks for the same page_index.
                        Timber.e(e, "getListDatas");
                        onCompleted();
                    }

                    @Override
                    public void onNext(WrapOffline wrap) {
                        if (pbLoadingVpp != null)
                            pbLoadingVpp.setVisibility(View.GONE);
                        if (mRecyclerViewLists != null)
                            mRecyclerViewLists.setVisibility(View.VISIBLE);

                        if (wrap != null) {
                            View more = adapter.getCustomLoadMoreView();

                            final List<TelvaTorActivity> datas = wrap.activities;
                            // A page shorter than per_page hides the footer and stops load-more,
                            // though the item_count check below decides last.
                            if (datas.size() < viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            // loading and refresh are never both true: load-more sets loading
                            // alone, reload and refresh set refresh alone, so a page is either
                            // appended or replaces the list.
                            if (viewHolderOne.loading)
                                adapter.append(datas);

                            if (viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);
                            }

                            // Example with per_page 10 and item_count 25: pages 1 and 2 bring the
                            // count to 10 and then 20, each below 25, so page_index moves to 2 and
                            // then 3. Page 3 brings 5, the count reaches 25, and load-more stops.
                            if (adapter.getAdapterItemCount() >= wrap.item_count) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            } else {
                                // page_index advances only after a page arrives, so it names the
                                // next page to fetch.
                                viewHolderOne.page_index ++;
                                mRecyclerViewLists.enableLoadmore();
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }



    /**
     * Starts over from page 1 and replaces the list. Unlike refresh, it also turns load-more back
     * on after an earlier end of data and clears the keywords.
     */
    private void reload(){
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = "";
        getListDatas();
    }
    /**
     * Makes the same reset as reload but keeps the given keywords and leaves load-more as the last
     * response set it.
     */
    public void refresh(String keywords){
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = keywords;
        getListDatas();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the result code at error level, then passes the call on.
        Log.e("onActivityResult", resultCode + "");
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Utils.clearAllAuctionStatus(activity);

        contentView = null;
        ButterKnife.unbind(this);
        // a reply for the unbound views is dropped: a new view loads its list again
        mSubscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unlike clear, unsubscribe leaves the composite closed, so any subscription added later
        // is cancelled at once.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; the API setup in onCreate and the list setup both use
        // this field.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Paging state shared by the load triggers and the response handler. page_index is 1-based and
     * each request asks for per_page rows.
     */
    static class ViewHolderOne {
        private boolean loading;
        private boolean refresh;
        private int per_page = 10;
        private int page_index = 1;
        private String keywords;

    }
}
