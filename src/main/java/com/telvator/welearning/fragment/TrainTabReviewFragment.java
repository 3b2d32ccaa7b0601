/*
 * Shows a paged list of reviews for one training course and lets the user open a screen to write a
 * review of it. onAttach keeps the activity, and onCreate builds the account manager and API
 * client from it. onCreateView binds the views, reads the course id and calls initViews, which
 * sets up the list and calls reload. reload and the load-more listener set the paging flags in
 * viewHolderOne and then call getListDatas, whose reply either replaces or extends the adapter's
 * rows. Each request is added to mSubscriptions, which is cleared when the view is destroyed and
 * unsubscribed when the fragment is.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.TelvatorApp;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.TrainReviewActivity;
import com.telvator.welearning.adapter.TrainReviewAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.Trainreview;
import com.telvator.welearning.bean.WrapTrainReview;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.PreferencesUtils;
import com.telvator.welearning.utils.Utils;
import com.telvator.welearning.view.GridItemDecoration;
import com.telvator.welearning.view.VerticalSpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit.RestAdapter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * 课程评价
 */
public class TrainTabReviewFragment extends  Fragment{

    private Context mContext ;
    private Activity activity ;
    private TelvatorApp AuctionContext;
    private View contentView ;

    /**
     * Read in onCreateView from the arguments or, when there are none, from preferences with -1 as
     * the default.
     */
    private int auctionStatus ;
    private int categoryId;
    /**
     * Course id sent to the server with every page request; it is 0 when neither the arguments nor
     * the activity intent hold it.
     */
    int trainId;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Bind(R.id.train_loading_vpp)ProgressBar pbLoadingVpp ;
    @Bind(R.id.rvlist)UltimateRecyclerView mRecyclerViewLists ;
    /**
     * Not bound by ButterKnife; onCreateView looks it up by hand.
     */
    FancyButton btn_review;
    /**
     * Stays 0, and loginUser stays null, when the account manager has no user; both are still used
     * for the requests and the adapter.
     */
    int userId;

    private RestAdapter mRestAdapter;
    private AccountManager mAccountManager;

    private TrainReviewAdapter adapter;
    private GlobalApi mGlobalApi;
    private WrapUserModel.User loginUser;

    Train train;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This relies on onAttach having already stored activity, since the Fragment lifecycle
        // calls onAttach before onCreate.
        super.onCreate(savedInstanceState);

        HttpModule mHttpModule = new HttpModule(activity);
        mAccountManager = mHttpModule.providesAccountManager();
        if(mAccountManager.getUser()!=null){
            userId =mAccountManager.getUser().id;
            loginUser = mAccountManager.getUser();
        }

        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
    }


    /**
     * Paging state shared by reload, refresh, the load-more listener and getListDatas. loading and
     * refresh decide whether a reply is appended or replaces the list, and page_index is the page
     * the next request asks for.
     */
    static class ViewHolderOne {


        private int per_page = 10,//每页显示的项数
                page_index=1;//当前页数,初次加载为1，每次上拉加载时会加1

        private String keywords;//关键词
        private boolean loading, refresh;

    }

    private ViewHolderOne viewHolderOne;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_train_review_detail , container , false);
        ButterKnife.bind(this , contentView);
        btn_review = (FancyButton) contentView.findViewById(R.id.btn_review);
        btn_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                // Both TextViews come from the hosting activity's layout, not from this fragment's
                // view. The review screen opens only when the learnstatus text is "2" and the
                // reviewstatus text is "0"; any other combination shows a message dialog instead.
                TextView learnstatus = (TextView) activity.findViewById(R.id.learnstatus);
                TextView rstatus = (TextView) activity.findViewById(R.id.reviewstatus);
                if(learnstatus.getText().toString().equals("2")){
                    if(rstatus.getText().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TrainId", trainId);
                        Intent intent = new Intent(getActivity(), TrainReviewActivity.class);
                        intent.putExtras(bundle);
                        // The reply to request code 20 only reaches onActivityResult, which logs
                        // the result code and does not reload the list.
                        startActivityForResult(intent, 20);
                    }
                    else {
                        DialogHandler appdialog=new DialogHandler();
                        appdialog.ShowMessage(getActivity(), "课程已评价", "确定");
                    }
                }else {
                        DialogHandler appdialog=new DialogHandler();
                        appdialog.ShowMessage(getActivity(), "课程尚未学完", "确定");
                }
            }
        });

        // Must exist before initViews runs, because initViews ends with reload, which writes to
        // it.
        viewHolderOne = new ViewHolderOne();

        // trainId has to be set before initViews, since the first request is sent from inside it.
        if(getArguments()!=null){
            auctionStatus = getArguments().getInt("auction_status");
            trainId=getArguments().getInt("TrainId");
        }else {
            auctionStatus = PreferencesUtils.getInt(activity, "cur_auction_status", -1);
            trainId=getActivity().getIntent().getIntExtra("TrainId", 0);

        }
        categoryId = PreferencesUtils.getInt(activity,"cur_category_id" , 0);
        initViews(contentView);
        return contentView ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    private void initViews(View v){

        // A vertical list with two item decorations. Load-more is on from the start, and
        // getListDatas turns it off once the last page arrives.
        mRecyclerViewLists.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());

        mRecyclerViewLists.enableLoadmore();

        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Marks the next reply as a page to append rather than as a replacement for the
                // rows.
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

        // The adapter starts with no rows; the first reload fills it.
        adapter = new TrainReviewAdapter(activity , null ,this.loginUser,2);
        adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.custom_bottom_progressbar, null));
        mRecyclerViewLists.setAdapter(adapter);

        reload();

    }

    /**
     * 获取数据
     */
    private void getListDatas(){
        // Only a full refresh swaps the list for the progress bar. A load-more keeps the rows on
        // screen and shows the adapter's bottom view instead.
        if(viewHolderOne.refresh){
            if(pbLoadingVpp!=null)pbLoadingVpp.setVisibility(View.VISIBLE);
            if(mRecyclerViewLists!=null)mRecyclerViewLists.setVisibility(View.GONE);
        }

        Subscription getlessonlistssub = mGlobalApi.getTrainReviews(userId, trainId, viewHolderOne.per_page, viewHolderOne.page_index)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapTrainReview>() {
                    @Override
                    public void call(WrapTrainReview wrap) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapTrainReview>() {
                    @Override
                    public void onCompleted() {

                        // The fragment may load while it has no view, hence the null checks.
                        if(pbLoadingVpp!=null)pbLoadingVpp.setVisibility(View.GONE);
                        if(mRecyclerViewLists!=null)mRecyclerViewLists.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors end the loading as onCompleted does. The paging state is left as it was, so the next
                        // load asks for the same page_index.
                        Timber.e(e, "getListDatas");
                        onCompleted();
                    }

                    @Override
                    public void onNext(WrapTrainReview wrap) {
                        if(pbLoadingVpp!=null)pbLoadingVpp.setVisibility(View.GONE);
                        if(mRecyclerViewLists!=null)mRecyclerViewLists.setVisibility(View.VISIBLE);

                        if(wrap!=null){
                            //获取loadmore布局
                            View more = adapter.getCustomLoadMoreView();

                            List<Trainreview> datas = wrap.trainreviews;

                            // A page shorter than per_page can only be the last one, so loading
                            // more stops.
                            if(datas.size()<viewHolderOne.per_page){
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            // reload, refresh and the load-more listener each set exactly one of
                            // loading and refresh, so a reply is either appended or replaces all
                            // rows.
                            if(viewHolderOne.loading) adapter.append(datas);

                            if(viewHolderOne.refresh) {
                                adapter.clear();//先清空
                                adapter.setLists(datas);
                            }

                            // Worked example with per_page 10 and item_count 25: pages 1 and 2
                            // bring the adapter to 10 and then 20 rows, each time raising
                            // page_index and keeping load-more on. Page 3 returns 5 rows, fewer
                            // than per_page, and 25 >= 25, so the bottom view is hidden and
                            // load-more is disabled.
                            if(adapter.getAdapterItemCount()>=wrap.item_count) {//根据adapter里面的数据总数与服务器返回的总条目数做比较
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }else {
                                // page_index advances only after a successful reply, so it always
                                // names the next page to fetch.
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.enableLoadmore();
                            }

                        }

                    }
                });
        // Kept so onDestroyView and onDestroy can cancel it.
        mSubscriptions.add(getlessonlistssub);


    }

    /**
     * Starts again from page 1 as a full refresh and re-enables the load-more that an earlier last
     * page may have turned off.
     */
    private void reload(){
        mRecyclerViewLists.enableLoadmore();//重新启用加载更多
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        viewHolderOne.keywords = "";
        getListDatas();
    }

    /**
     * Same reset as reload, but load-more is not re-enabled and the given keywords are stored
     * instead of an empty string.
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
        Log.e("onActivityResult", "" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.clearAllAuctionStatus(activity);

        contentView = null ;

        // Nulls the bound view fields through the generated binder, which is why getListDatas
        // checks them for null.
        ButterKnife.unbind(this);
        // a reply for the unbound views is dropped: a new view loads its list again
        mSubscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unlike clear, unsubscribe leaves the composite unusable: anything added to it later is
        // unsubscribed at once.
        mSubscriptions.unsubscribe();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // activity stays null if the context is not an Activity, yet onCreate, onCreateView and
        // initViews all pass it on.
        if( context instanceof Activity){
            activity = (Activity)context ;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
