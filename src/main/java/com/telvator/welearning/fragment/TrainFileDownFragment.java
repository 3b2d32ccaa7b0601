/*
 * Shows the current user's list from getMyDownloadTrains page by page, ten per page, filtered by
 * an iStatus value taken from the arguments. onCreate sets up the API client from the account, and
 * onCreateView reads iStatus and calls initViews, which configures the list and requests page 1.
 * Pull-to-refresh and reload replace the list from page 1, while scrolling to the end appends the
 * next page. ViewHolderOne holds the paging state shared by the load calls and the reply handler.
 * Outside code can call the public reload and refresh, or pass a single Trainfile to refreshdata.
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
import com.telvator.welearning.adapter.TrainFileDownAdapter;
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

public class TrainFileDownFragment extends Fragment {
    private Context mContext;
    private Activity activity;
    /**
     * Next page to request plus a pair of opposite flags: loading makes the reply append, and
     * refresh makes it replace the list.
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

    private TrainFileDownAdapter adapter;
    private TelvatorApp AuctionContext;

    private View contentView;
    private ViewHolderOne viewHolderOne;

    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private int categoryId;

    private int iStatus;

    /**
     * Taken from the logged-in account in onCreate and sent with every page request.
     */
    int userId = 0;
    Train train;
    int trainId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having stored activity, which Android does before onCreate, and on
        // getUser() returning a user.
        HttpModule mHttpModule = new HttpModule(activity);
        mAccountManager = mHttpModule.providesAccountManager();
        userId = mAccountManager.getUser().id;
        loginUser = mAccountManager.getUser();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_auction_tab_list, container, false);
        ButterKnife.bind(this, contentView);

        viewHolderOne = new ViewHolderOne();
        if(getArguments()!=null) {
            // With no arguments, or no iStatus key, iStatus stays 0.
            iStatus = getArguments().getInt("iStatus");
        }
        // Must come after iStatus is read, because initViews hands it to the adapter and the first
        // request.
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
        // Enabled up front; a reply turns it off once the list holds everything.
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
                // reload also re-enables load-more that an earlier last page had turned off.
                reload();
            }
        });
        // The adapter gets the same iStatus as the requests, and starts empty until setLists.
        adapter = new TrainFileDownAdapter(activity,null,loginUser,iStatus,activity);
        // onNext hides this footer when no further pages exist.
        adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.custom_bottom_progressbar, null));

        mRecyclerViewLists.setAdapter(adapter);
        reload();
    }

    private void getListDatas() {
        // The progress bar covers the list only for a refresh, and appended pages load under the
        // footer.
        if(viewHolderOne.refresh) {
            if(pbLoadingVpp!=null)
                pbLoadingVpp.setVisibility(View.VISIBLE);
            if(mRecyclerViewLists!=null)
                mRecyclerViewLists.setVisibility(View.GONE);
        }
        // The network call runs on the io scheduler, and the Observer below is called on the main
        // thread.
        Subscription subscription = mGlobalApi.getMyDownloadTrains(userId, viewHolderOne.per_page, viewHolderOne.page_index,iStatus)
            .subscribeOn(Schedulers.io()).doOnNext(
                new Action1<WrapTrainFile>() {
                    @Override
                    public void call(WrapTrainFile wrap) {

                    }
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<WrapTrainFile>() {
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
            public void onNext(WrapTrainFile wrap) {
                if(pbLoadingVpp!=null)
                    pbLoadingVpp.setVisibility(View.GONE);
                if(mRecyclerViewLists!=null)
                    mRecyclerViewLists.setVisibility(View.VISIBLE);

                if(wrap!=null) {
                    View more = adapter.getCustomLoadMoreView();
                    final List<Trainfile> datas = wrap.trainfiles;
                    // Fewer than per_page items means no next page: with per_page 10, a reply of 7
                    // stops load-more.
                    if( datas.size() < viewHolderOne.per_page ) {
                        more.setVisibility(View.GONE);
                        mRecyclerViewLists.disableLoadmore();
                    }
                    // One of the two flags is true on every call, so this either adds to the end
                    // or starts the list afresh.
                    if (viewHolderOne.loading) {
                        adapter.append(datas);
                    }
                    if (viewHolderOne.refresh){
                        adapter.clear();
                        adapter.setLists(datas);
                    }
                    // Decides last, so it can re-enable load-more after a short page. For
                    // item_count 12 with per_page 10, page 1 leaves 10 of 12 and moves to page 2,
                    // and page 2 brings 2, giving 12, so loading stops.
                    if( adapter.getAdapterItemCount() >= wrap.item_count) {
                        more.setVisibility(View.GONE);
                        mRecyclerViewLists.disableLoadmore();
                    } else {
                        // Moves only after a shown reply, so a failed request asks for the same
                        // page next time.
                        viewHolderOne.page_index++;
                        mRecyclerViewLists.enableLoadmore();
                    }
                }
            }
        });

        mSubscriptions.add(subscription);
    }

    public void reload() {
        // A reply that reached the end had disabled load-more, so it is turned back on here.
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = "";
        getListDatas();
    }
    /**
     * Unlike reload, this leaves load-more as it is and fetches page 1 as a refresh.
     */
    public void refresh(final String keywords) {
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = keywords;
        getListDatas();
    }

    /**
     * Passes one Trainfile to the adapter's appendtrain; page_index and the load flags stay
     * unchanged.
     */
    public void refreshdata(Trainfile trainfile){
        adapter.appendtrain(trainfile);
        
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
        // Lets go of the destroyed view tree.
        contentView = null;
        // Through the generated binder this nulls pbLoadingVpp and mRecyclerViewLists.
        ButterKnife.unbind(this);
        // a reply for the unbound views is dropped: a new view loads its list again
        mSubscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Anything added to the composite after this is cancelled at once.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For a context that is not an Activity, activity stays null and is passed on as null.
        if ( context instanceof Activity) {
            activity = (Activity) context;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
