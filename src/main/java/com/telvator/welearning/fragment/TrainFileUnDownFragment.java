/*
 * Lists the items returned by getMyUnDownloadTrains for the logged-in user in a recycler view,
 * fetching them one page at a time through Retrofit and RxJava. A pull to refresh calls reload,
 * which resets to page 1 and replaces the list. Reaching the end of the list calls getListDatas
 * with the loading flag set, so the reply is appended. ViewHolderOne holds the paging state shared
 * by these paths, and each reply decides whether load-more stays on. Requests are kept in a
 * CompositeSubscription, which is cleared when the view goes and closed when the fragment is
 * destroyed.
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

import com.telvator.welearning.R;
import com.telvator.welearning.activity.TrainDownLoadListsActivity;
import com.telvator.welearning.adapter.TrainFileUnDownAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.WrapTrainFile;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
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

public class TrainFileUnDownFragment extends Fragment  {

    private View contentView;


    private Context mContext;
    private Activity activity;

    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;
    private GlobalApi mGlobalApi;

    Train train;
    int trainId;

    private RestAdapter mRestAdapter;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Set in onCreate from the logged-in user and sent with every page request.
     */
    int userId = 0;
    @Bind(R.id.rvlist)
    UltimateRecyclerView mRecyclerViewLists;

    @Bind(R.id.pb_loading_vpp)
    ProgressBar pbLoadingVpp;

    private TrainFileUnDownAdapter adapter;
    private ViewHolderOne viewHolderOne;
    /**
     * Read from the "iStatus" argument and passed to the adapter. It stays 0 when no arguments are
     * given.
     */
    private int iStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity here is the one stored by onAttach, which runs before onCreate.
        HttpModule mHttpModule = new HttpModule(activity);
        mAccountManager = mHttpModule.providesAccountManager();
        loginUser = mAccountManager.getUser();
        // getUser must return a user at this point, because its id is read without a check.
        userId = loginUser.id;


        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_auction_tab_list, container, false);
        ButterKnife.bind(this, contentView);

        viewHolderOne = new ViewHolderOne();

        if (getArguments() != null) {
            iStatus = getArguments().getInt("iStatus");
        }
        // Replaces the context stored by onAttach with the same host cast to
        // TrainDownLoadListsActivity, so any other host makes this line throw.
        activity = (TrainDownLoadListsActivity) getActivity();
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

    private void initViews(View view) {
        // 如果 item 高度一致 可以使用 setHasFixedSize() 提高性能
        mRecyclerViewLists.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());
        // Load-more is turned on before the first load. The first reply turns it off again if that
        // page is the last one.
        mRecyclerViewLists.enableLoadmore();

        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Exactly one of loading and refresh is now set, so the reply is appended instead
                // of replacing the list.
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
        // Created before reload below, because the reply handler writes into it. It starts with no
        // items.
        adapter = new TrainFileUnDownAdapter(activity, null, loginUser, iStatus,activity);

        adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.custom_bottom_progressbar, null));
        mRecyclerViewLists.setAdapter(adapter);
        reload();
    }

    private void getListDatas() {
        // Only a full refresh swaps the list for the spinner. A load-more leaves the list on
        // screen.
        if(viewHolderOne.refresh){
            if(pbLoadingVpp != null){
                pbLoadingVpp.setVisibility(View.VISIBLE);
            }
            if(mRecyclerViewLists != null){
                mRecyclerViewLists.setVisibility(View.GONE);
            }

        }

        // The page requested is whatever page_index holds now. It only moves forward after a reply
        // shows that more items remain.
        Subscription subscription = mGlobalApi.getMyUnDownloadTrains( userId, viewHolderOne.per_page, viewHolderOne.page_index )
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapTrainFile>() {
                    @Override public void call(WrapTrainFile collections) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapTrainFile>() {
                    // The views are null-checked because the fragment may load while it has no view.
                    @Override public void onCompleted() {
                        if(pbLoadingVpp != null){
                            pbLoadingVpp.setVisibility(View.GONE);
                        }
                        if(mRecyclerViewLists != null){
                            mRecyclerViewLists.setVisibility(View.VISIBLE);
                        }

                    }
                    @Override public void onError(Throwable e) {
                        // Rx does not call onCompleted after onError: the loading ends here as there, so a pull can retry.
                        // The paging state is left as it was, so the next load asks for the same page_index.
                        Timber.e(e, "getListDatas");
                        onCompleted();
                    }
                    @Override public void onNext(WrapTrainFile wrap) {
                        if(pbLoadingVpp != null){
                            pbLoadingVpp.setVisibility(View.GONE);
                        }
                        if(mRecyclerViewLists != null){
                            mRecyclerViewLists.setVisibility(View.VISIBLE);
                        }
                        if(wrap != null){
                            View more = adapter.getCustomLoadMoreView();
                            List<Trainfile> datas = wrap.trainfiles;

                            // A page shorter than per_page is taken as the last one. With per_page
                            // 10, a reply of 4 items hides the more view and turns load-more off.
                            if(datas.size() < viewHolderOne.per_page){
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            // A load-more adds the new page after the items already shown.
                            if(viewHolderOne.loading){
                                adapter.append(datas);
                            }
                            // A refresh drops the old items first, so pulling twice does not show
                            // page 1 twice.
                            if(viewHolderOne.refresh){
                                adapter.clear();
                                adapter.setLists(datas);
                            }

                            // Example with per_page 10 and an item_count of 25: after pages 1 and
                            // 2 the adapter holds 20, so page_index becomes 3. Page 3 brings 5
                            // more, the count reaches 25, and load-more stops.
                            if(adapter.getAdapterItemCount() >= wrap.item_count){
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }else{
                                viewHolderOne.page_index++;
                                // If a short page arrived while item_count still says more remain,
                                // this branch turns load-more back on after the check above turned
                                // it off.
                                mRecyclerViewLists.enableLoadmore();
                            }
                        }
                    }
                });
        // Kept in the composite so onDestroyView and onDestroy cancel requests that are still pending.
        mSubscriptions.add(subscription);
    }

    private void reload(){
        // Unlike refresh(String), this also re-enables load-more, so a pull after the last page
        // was reached can page again.
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = "";
        getListDatas();
    }

    /**
     * Resets to page 1 as a refresh and stores the keywords. The request below does not
     * send the keywords.
     */
    public void refresh(String keywords) {
        // Load-more is not re-enabled here. It comes back only if the reply shows that items are
        // still missing.
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = keywords;
        getListDatas();
    }

    public void downpause(){
        // Delegated to the adapter. TrainFileFragment.refesh calls this on the page it has just
        // selected.
        adapter.downpause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult",""+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.clearAllAuctionStatus(activity);
        contentView = null;
        // Sets both bound views to null. A new view binds fresh ones in onCreateView.
        ButterKnife.unbind(this);
        // a reply for the unbound views is dropped: a new view loads its list again
        mSubscriptions.clear();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear, unsubscribe also makes the composite cancel anything added afterwards, so
        // it runs only once the fragment is finished.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    static class ViewHolderOne {
        /**
         * reload, refresh and the load-more listener each set exactly one of these two flags
         * before a request. The reply uses them to choose between replacing and appending.
         */
        private boolean loading;
        private boolean refresh;
        private int per_page = 10;
        /**
         * Starts at 1, is reset to 1 on every refresh, and is moved forward only by onNext.
         */
        private int page_index = 1;
        private String keywords;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so that onCreate can build HttpModule before onCreateView runs.
        if (context instanceof Activity){
            activity=(Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
