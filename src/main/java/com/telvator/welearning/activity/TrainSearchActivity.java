/*
 * Searches the server for Train records and pages the results into a recycler view, with seven
 * toggle buttons narrowing the search. onCreate builds the API client from HttpModule and sets up
 * the list through initViews. After that, the search button, any filter toggle and
 * swipe-to-refresh all go through reload, which resets paging and calls getListDatas; reaching the
 * end of the list calls getListDatas directly for the next page. The paging state lives in a
 * ViewHolderOne, and getListDatas reads it when a response arrives to decide whether to replace or
 * extend the adapter's list. Subscriptions are collected in mSubscriptions and cancelled in
 * onDestroy.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.adapter.SceneListAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.WrapTrain;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.view.GridItemDecoration;
import com.telvator.welearning.view.VerticalSpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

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

public class TrainSearchActivity extends BaseActivity {
    private SceneListAdapter adapter;
    public CompositeSubscription mSubscription = new CompositeSubscription();
    private View contentView;
    private Activity activity;
    private RestAdapter mRestAdapter;
    @Bind(R.id.off_loading_vpp)
    ProgressBar pbLoadingVpp;
    List<Train> lists;

    @Bind(R.id.traintoolbar)
    Toolbar toolbar;
    Train train;
    @Bind(R.id.btn_search)
    ImageView btn_search;
    @Bind(R.id.btn_ELearning)
    FancyButton btn_ELearning;
    @Bind(R.id.btn_WeLearning)
    FancyButton btn_WeLearning;

    @Bind(R.id.btn_Offline)
    FancyButton btn_Offline;

    @Bind(R.id.btn_Video)
    FancyButton btn_Video;
    @Bind(R.id.btn_Voice)
    FancyButton btn_Voice;
    @Bind(R.id.btn_pdf)
    FancyButton btn_pdf;
    @Bind(R.id.btn_h5)
    FancyButton btn_h5;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.rvlist)
    UltimateRecyclerView mRecyclerViewLists;
    @Bind(R.id.searchmain)
    RelativeLayout searchmain;
    @Bind(R.id.ll_search)
    LinearLayout ll_search;

    @Bind(R.id.iv_cover)
    ImageView iv_cover;
    @Bind(R.id.btn_back)
    ImageView btn_back;
    ProperRatingBar lowerRatingBar;

    @Bind(R.id.tv_number)
    TextView tv_number;
    ViewPager pager;

    int trainId;
    private WrapUserModel.User loginUser;
    private AccountManager mAccountManager;
    private GlobalApi mGlobalApi;
    /**
     * Each Is* flag is 0 or 1. It is toggled by its button in click and passed as-is to
     * getSearchTrains on every request, so a filter change takes effect only through the reload
     * that follows it.
     */
    int IsWeLearning = 0;
    int IsELearning = 0;
    int IsOffline = 0;
    int IsVoice = 0;
    int IsVideo = 0;
    int IsPdf = 0;
    int IsH5 = 0;
    LinearLayout ll_container;
    String SortField = "";
    private ViewHolderOne viewHolderOne;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Falls back to 1 when AccountManager has no user; otherwise onCreate replaces it with the
     * logged-in user's id.
     */
    int userid = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_search);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the inflated layout and fails on any missing id.
        ButterKnife.bind(this);
        toolbar = (Toolbar) this.findViewById(R.id.traintoolbar);
        toolbar.setTitle("");
        if (getIntent() != null) {

        }
        // The account manager is obtained first because the RestAdapter is built from it;
        // GlobalApi is then generated from that adapter and serves every search request.
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);

        lowerRatingBar = (ProperRatingBar) this.findViewById(R.id.lowerRatingBar);

        if (train != null) {
            trainId = train.TrainId;
        }
        if (mAccountManager.getUser() != null) {
            userid = mAccountManager.getUser().id;
        }
        // The results header and the filter panel start hidden. The search button later shows
        // searchmain, and tapping searchmain toggles ll_search.
        searchmain.setVisibility(View.GONE);
        ll_search.setVisibility(View.GONE);
        initViews();

    }

    /**
     * Hides the keyboard using the window token of the decor view; peekDecorView returns that view
     * only once it exists, which is after the content view has been set.
     */
    public void closeSoftKeyboard() {
        View view = getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any search still in flight, so its observer stops receiving results after the
        // activity is gone.
        mSubscriptions.unsubscribe();

    }

    /**
     * Configures the list once: a vertical layout, spacing and grid decorations, a load-more
     * listener that requests the next page with the current paging state, and a swipe refresh that
     * restarts from page 1.
     */
    private void initViews() {
        viewHolderOne = new ViewHolderOne(contentView);
        mRecyclerViewLists.enableLoadmore();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerViewLists.setLayoutManager(manager);
        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());
        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Marking the request as an append makes onNext add the rows instead of replacing
                // them. page_index already points at the next page, because onNext advanced it
                // after the previous response.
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
        Resources res = getResources();
        // The adapter is handed the lists field and loginUser as they stand at this point; later
        // data reaches it only through append and setLists in getListDatas.
        adapter = new SceneListAdapter(this, lists, loginUser, res, this, -1);
        // onNext hides this inflated footer once no further pages remain.
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));
        mRecyclerViewLists.setAdapter(adapter);
    }

    /**
     * Sends one search request for the page described by viewHolderOne and the filter flags. The
     * request runs on the io scheduler, and results are delivered on the main thread, where the
     * observer's view updates must happen. Only a refresh swaps the list for the progress bar, so
     * appending a page keeps the current rows on screen.
     */
    private void getListDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        Subscription subscription = mGlobalApi.getSearchTrains(userid,
                viewHolderOne.keywords,
                SortField,
                viewHolderOne.per_page,
                viewHolderOne.page_index,
                IsWeLearning,IsELearning,IsOffline,
                IsVoice, IsVideo, IsPdf, IsH5)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapTrain>() {
                    @Override
                    public void call(WrapTrain wrap) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapTrain>() {
                    @Override
                    public void onCompleted() {
                        // All three callbacks hide the progress bar and show the list, so the
                        // screen leaves the loading state whether the request completes, fails or
                        // delivers data.
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        // On failure nothing else changes. page_index keeps its value, so a later
                        // load more asks for the same page again.
                        Timber.e(e, "getListDatas");
                    }

                    @Override
                    public void onNext(WrapTrain wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        // A null wrap leaves the adapter and paging untouched. The header text
                        // embeds the server's total item_count, not the number of rows received.
                        if (wrap != null) {
                            String snumber = "共找到" + String.valueOf(wrap.item_count) + "个相关课程";
                            tv_number.setText(snumber);
                            final View more = adapter.getCustomLoadMoreView();
                            final List<Train> datas = wrap.trains;
                            // A page shorter than per_page means no more rows follow, so load more
                            // is switched off even before the count check below.
                            if (datas.size() < viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }
                            // loadMore and reload set loading and refresh as an opposite pair, so
                            // only one of these two branches runs for a request either of them
                            // started.
                            if (viewHolderOne.loading) {//加载更多
                                adapter.append(datas);
                            }
                            if (viewHolderOne.refresh) {//重新刷新
                                adapter.clear();
                                adapter.setLists(datas);
                            }
                            //判断是否全部载入完毕
                            if (adapter.getAdapterItemCount() >= wrap.item_count) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            } else {
                                // Worked example with per_page 10 and item_count 23: the refresh
                                // returns 10 rows, 10 < 23, so page_index becomes 2. The next load
                                // more brings the total to 20 and page_index to 3. Page 3 returns
                                // 3 rows, fewer than per_page, bringing the count to 23, so load
                                // more is disabled.
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.reenableLoadmore();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Restarts the search from page 1. Load more is re-enabled first, because an earlier search
     * may have disabled it on reaching the end.
     */
    private void reload() {
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.keywords = "";
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        // Keywords are captured only here, so text typed without a reload does not change the
        // pages that load more fetches later.
        viewHolderOne.keywords = et_search.getText().toString();
        getListDatas();
    }

    /**
     * One handler serves all ten clickable views and routes by view id. Each filter toggle flips
     * its Is* flag between 0 and 1, restyles the button as selected or unselected, and then calls
     * reload so the list is fetched again from page 1 with the new filter.
     */
    @OnClick({R.id.btn_back, R.id.btn_ELearning, R.id.btn_WeLearning, R.id.btn_Offline,
            R.id.btn_search, R.id.searchmain, R.id.btn_Video, R.id.btn_Voice, R.id.btn_pdf, R.id.btn_h5})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ELearning:
                if (IsELearning == 0) {
                    IsELearning = 1;
                    btn_ELearning.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_ELearning.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_ELearning.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_ELearning.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    IsELearning = 0;
                    btn_ELearning.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_ELearning.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_ELearning.setBorderColor(Color.parseColor("#cccccc"));
                    btn_ELearning.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_WeLearning:
                if (IsWeLearning == 0) {
                    IsWeLearning = 1;
                    btn_WeLearning.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_WeLearning.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_WeLearning.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_WeLearning.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    IsWeLearning = 0;
                    btn_WeLearning.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_WeLearning.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_WeLearning.setBorderColor(Color.parseColor("#cccccc"));
                    btn_WeLearning.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_Offline:
                if (IsOffline == 0) {
                    IsOffline = 1;
                    btn_Offline.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_Offline.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_Offline.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_Offline.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    IsOffline = 0;
                    btn_Offline.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_Offline.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_Offline.setBorderColor(Color.parseColor("#cccccc"));
                    btn_Offline.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.searchmain:
                // Toggles the filter panel and swaps the drawable in iv_cover to match the panel's
                // new state.
                if (ll_search.getVisibility() == View.VISIBLE) {
                    ll_search.setVisibility(View.GONE);
                    Picasso.with(this).load(R.drawable.icon_xia1).into(iv_cover);
                } else {
                    ll_search.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(R.drawable.icon_shang1).into(iv_cover);
                }
                break;
            case R.id.btn_search:
                // Shows the filter bar, hides the keyboard and starts a fresh search with the
                // typed keywords.
                searchmain.setVisibility(View.VISIBLE);
                closeSoftKeyboard();
                reload();
                break;
            case R.id.btn_Video:
                if (IsVideo == 0) {
                    IsVideo = 1;
                    btn_Video.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_Video.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_Video.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_Video.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    IsVideo = 0;
                    btn_Video.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_Video.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_Video.setBorderColor(Color.parseColor("#cccccc"));
                    btn_Video.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_Voice:
                if (IsVoice == 0) {
                    IsVoice = 1;
                    btn_Voice.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_Voice.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_Voice.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_Voice.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    IsVoice = 0;
                    btn_Voice.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_Voice.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_Voice.setBorderColor(Color.parseColor("#cccccc"));
                    btn_Voice.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_pdf:
                if (IsPdf == 0) {
                    IsPdf = 1;
                    btn_pdf.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_pdf.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_pdf.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_pdf.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    IsPdf = 0;
                    btn_pdf.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_pdf.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_pdf.setBorderColor(Color.parseColor("#cccccc"));
                    btn_pdf.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_h5:
                if (IsH5 == 0) {
                    IsH5 = 1;
                    btn_h5.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_h5.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_h5.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_h5.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    IsH5 = 0;
                    btn_h5.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_h5.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_h5.setBorderColor(Color.parseColor("#cccccc"));
                    btn_h5.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only when data is non-null. Under result code 10, a status of "2" makes
        // the adapter update the row whose trainId came back.
        if (resultCode == 20) {
            if (data != null) {
                String sta = data.getExtras().get("status").toString();
                if (sta.equals("2")) {
                }
            }
        } else if (resultCode == 10) {
            if (data != null) {
                String sta = data.getExtras().get("status").toString();
                // trainId may arrive as an extra of any type and is parsed from its string form,
                // so a non-numeric value throws NumberFormatException here.
                int id = Integer.valueOf(data.getExtras().get("trainId").toString());
                if (sta.equals("2")) {
                    adapter.updateTrain(id, 2, true);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Holds the paging and request-kind state that reload, the load-more listener and getListDatas
     * share.
     */
    static class ViewHolderOne {

        private boolean loading;
        private boolean refresh;
        private String keywords;
        /**
         * The page size sent with each request, and the threshold onNext compares a returned page
         * against to detect the last page.
         */
        private int per_page = 10;
        /**
         * A 1-based page number: reload resets it to 1, and onNext advances it only after a
         * response that leaves rows still to load.
         */
        private int page_index = 1;

        ViewHolderOne(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
