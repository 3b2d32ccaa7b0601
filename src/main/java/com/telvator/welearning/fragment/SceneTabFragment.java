/*
 * Shows a paged list of Train items for one scene, fetched from the server ten at a time. onCreate
 * builds the API client from the current user's account. onCreateView reads the scene ids and sort
 * field, then calls initViews, which sets up the list and starts the first load. Pull-to-refresh
 * and reload restart at page 1 and replace the list, while reaching the end of the list fetches
 * the next page and appends it. ViewHolderOne holds the paging state: getListDatas reads it and
 * its reply handler advances it, and every request goes into one composite so the lifecycle
 * methods can cancel it.
 */
package com.telvator.welearning.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.telvator.welearning.adapter.SceneListAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.WrapTrain;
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

public class SceneTabFragment extends Fragment {
    private Context mContext;
    private Activity activity;
    /**
     * Paging state for one view. page_index is the next page to ask for, and loading and refresh
     * are set as an opposite pair so the reply handler either appends a page or replaces the list.
     */
    static class ViewHolderOne {
        private int per_page = 10;//每页条数
        private int page_index = 1;//页号
        private boolean loading;
        private boolean refresh;
        private String keywords;
    }

    @Bind(R.id.pb_loading_vpp)
    ProgressBar pbLoadingVpp;
    @Bind(R.id.rvlist)
    UltimateRecyclerView mRecyclerViewLists;

    private SceneListAdapter adapter;
    private TelvatorApp AuctionContext;

    private View contentView;
    private ViewHolderOne viewHolderOne;

    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private int categoryId;

    private int mainSceneId;

    private int subSceneId;

    private String SortField ;

    /**
     * Filled in onCreate from the logged-in account and sent with every list request.
     */
    int userId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity was set in onAttach, which Android calls before onCreate, and getUser() must
        // return a user here because its id is read directly.
        HttpModule mHttpModule = new HttpModule(activity);
        mAccountManager = mHttpModule.providesAccountManager();
        loginUser = mAccountManager.getUser();
        userId = mAccountManager.getUser().id;
        // Every call made through mGlobalApi goes through this adapter, which is built with the
        // account manager.
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);

        // Default sort when there are no arguments, but a Bundle without a SortField key replaces
        // it with null in onCreateView.
        SortField = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_auction_tab_list, container, false);
        ButterKnife.bind(this, contentView);

        // A new instance for each created view, so a rebuilt view starts listing from page 1
        // again.
        viewHolderOne = new ViewHolderOne();
        // Bundle.getInt returns 0 for a missing key, so a bundle without subSceneId asks for sub
        // scene 0.
        if(getArguments()!=null) {
            mainSceneId = getArguments().getInt("mainSceneId");
            subSceneId = getArguments().getInt("subSceneId");
            SortField = getArguments().getString("SortField");
        }else {
            // Without arguments only mainSceneId is read, from preferences with a default of -1,
            // and subSceneId keeps its field value, which is 0 on a new fragment.
            mainSceneId = PreferencesUtils.getInt(activity, "mainSceneId",-1);
        }
        // initViews ends in reload, so the first page is requested as soon as the view exists.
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

    private void initViews(View rootView) {
        mRecyclerViewLists.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());
        // Enabled before any data arrives; the reply handler turns it off once a short page or the
        // total item count shows that nothing is left.
        mRecyclerViewLists.enableLoadmore();
        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                viewHolderOne.loading = true;
                viewHolderOne.refresh = false;
                getListDatas();
            }
        });
        mRecyclerViewLists.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes through reload, which also turns load-more back on after the last page
                // disabled it.
                reload();
            }
        });
        Resources res = getResources();
        // The adapter starts with no list, and the first reply fills it through setLists.
        adapter = new SceneListAdapter(activity,null,loginUser,res,activity,-1);
        // This footer is the view that onNext hides when no more pages remain.
        adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.custom_bottom_progressbar, null));

        mRecyclerViewLists.setAdapter(adapter);
        reload();
    }

    private void getListDatas() {
        // Only a refresh hides the list behind the progress bar, while a load-more keeps the list
        // visible and shows the footer.
        if(viewHolderOne.refresh) {
            if(pbLoadingVpp!=null)
                pbLoadingVpp.setVisibility(View.VISIBLE);
            if(mRecyclerViewLists!=null)
                mRecyclerViewLists.setVisibility(View.GONE);
        }

        // The request runs on the io scheduler, and its callbacks move to the main thread, where
        // the views may be touched.
        Subscription subscription = mGlobalApi.getSceneTrain(userId,mainSceneId,subSceneId,SortField,viewHolderOne.per_page,viewHolderOne.page_index,0,0,0)
            .subscribeOn(Schedulers.io()).doOnNext(
                new Action1<WrapTrain>() {
                    @Override
                    public void call(WrapTrain wrap) {

                    }
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<WrapTrain>() {
                @Override
                public void onCompleted() {
                    // Null checks are needed because the fragment may load while it has no view.
                    if(pbLoadingVpp!=null)
                        pbLoadingVpp.setVisibility(View.GONE);
                    if(mRecyclerViewLists!=null)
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
            public void onNext(WrapTrain wrap) {
                if(pbLoadingVpp!=null)
                    pbLoadingVpp.setVisibility(View.GONE);
                if(mRecyclerViewLists!=null)
                    mRecyclerViewLists.setVisibility(View.VISIBLE);
                if(wrap!=null) {
                    View more = adapter.getCustomLoadMoreView();
                    final List<Train> datas = wrap.trains;
                    // A page shorter than per_page is taken as the last one: with per_page 10, a
                    // reply of 4 items hides the footer and stops load-more.
                    if( datas.size() < viewHolderOne.per_page ) {
                        more.setVisibility(View.GONE);
                        mRecyclerViewLists.disableLoadmore();
                    }
                    // Exactly one of these two flags is set on each call, so the page is either
                    // added to the end or replaces the whole list.
                    if (viewHolderOne.loading) {
                        adapter.append(datas);
                    }
                    if (viewHolderOne.refresh){
                        adapter.clear();
                        adapter.setLists(datas);
                    }
                    // This check runs last and decides the outcome. For item_count 25 and pages of
                    // 10, the counts go 10 and 20 with page_index moving to 2 and then 3, and at
                    // 25 load-more stops. While the adapter holds fewer than item_count, load-more
                    // is enabled again even after a short page.
                    if( adapter.getAdapterItemCount() >= wrap.item_count) {
                        more.setVisibility(View.GONE);
                        mRecyclerViewLists.disableLoadmore();
                    } else {
                        viewHolderOne.page_index++;
                        mRecyclerViewLists.enableLoadmore();
                    }
                }
            }
        });

        // Kept so that onDestroyView and onDestroy can cancel every request still pending.
        mSubscriptions.add(subscription);
    }

    private void reload() {
        // Turns load-more back on, since a reply that reached the end had disabled it.
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = "";
        getListDatas();
    }
    /**
     * Restarts at page 1 as a refresh and stores the caller's keywords, but it leaves load-more as
     * the last reply set it.
     */
    public void refresh(final String keywords) {
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = keywords;
        getListDatas();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", ""+resultCode);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.clearAllAuctionStatus(activity);
        // Released so the fragment does not keep the destroyed view tree.
        contentView = null;
        // The generated binder sets pbLoadingVpp and mRecyclerViewLists to null here.
        ButterKnife.unbind(this);
        // a reply for the unbound views is dropped: a new view loads its list again
        mSubscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A CompositeSubscription that has been unsubscribed also cancels anything added to it later.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the context is not an Activity, and onCreate and initViews pass
        // it on as it is.
        if ( context instanceof Activity) {
            activity = (Activity) context;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
