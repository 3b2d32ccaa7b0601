/*
 * Shows a paged list of trainings for the logged-in user in one of four modes, chosen by the
 * launching intent's "status" extra, with three on/off type filters and two sort choices. reload
 * resets paging to page 1, cancels pending requests and calls the fetch method for the current
 * mode; the list's load-more callback calls the same method for the next page. Each fetch method
 * runs a Retrofit observable on an IO thread and handles the result on the main thread. There, the
 * shared ViewHolderOne flags decide whether rows replace or extend the adapter. Filter fields are
 * read when a request is built, so every filter click ends with reload.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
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
import com.telvator.welearning.bean.SubCategory;
import com.telvator.welearning.bean.SubScene;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.WrapTrain;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.fragment.SceneFragment;
import com.telvator.welearning.utils.AccountManager;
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

public class TrainLearnActivity extends BaseActivity {
    private View               contentView;
    private ViewHolderOne      viewHolderOne;
    @Bind(R.id.off_loading_vpp)
    ProgressBar                pbLoadingVpp;

    /**
     * Holds every in-flight request so reload can cancel them with clear and onDestroy can end
     * them with unsubscribe. clear leaves the composite usable for later requests, while after
     * unsubscribe any newly added subscription is unsubscribed at once.
     */
    public CompositeSubscription mSubscriptions = new CompositeSubscription();
    private GlobalApi            mGlobalApi;
    private RestAdapter          mRestAdapter;
    private AccountManager       mAccountManager;

    private SceneListAdapter adapter;
    List<Train>         lists;
    private WrapUserModel.User  loginUser;
    SubCategory                 subCategory;
    SubScene                    subScene;
    public int                  MainSceneId;
    public int                  SubSceneId;
    private Activity            activity;
    SceneFragment               sfragment;
    TextView                    scenetitle;
    ViewPager                   pager;
    /**
     * Mode selector from 1 to 4, overwritten in onCreate from the intent. It picks the title,
     * picks the fetch method in reload and loadMore, and is passed to the adapter. Any other value
     * shows the mode-1 title but fetches with getMyLearnTrainsDatas.
     */
    public int                  moduleflag =1;



    //筛选
    @Bind(R.id.btn_Sort1)
    TextView v_Sort;
    @Bind(R.id.btn_hot1)
    TextView v_hot;
    @Bind(R.id.btn_Sort)
    RelativeLayout btn_Sort;
    @Bind(R.id.btn_hot)
    RelativeLayout btn_hot;

    @Bind(R.id.btn_WeLearning)
    FancyButton btn_WeLearning;
    @Bind(R.id.btn_ELearning)
    FancyButton btn_ELearning;
    @Bind(R.id.btn_Offline)
    FancyButton btn_Offline;

    /**
     * Filter flags sent with every request, each 0 for off or 1 for on and toggled by click;
     * SortField is either empty or "hot". All four are reset in onCreate before the first load.
     */
    int IsWeLearning = 0;
    int IsELearning = 0;
    int IsOffline = 0;
    String SortField = "";
    /**
     * Replaced in onCreate by the logged-in user's id from AccountManager before any request is
     * made.
     */
    int userid = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_learn_list);
        ButterKnife.bind(this);

        // This inflated view is never attached to the screen; it only serves as the root passed to
        // ViewHolderOne.
        contentView = LayoutInflater.from(this).inflate(R.layout.scene_list_home, null);

        // This is the same view ButterKnife already bound to toolbar. It has to be set as the
        // support action bar before getSupportActionBar is used.
        toolbar = (Toolbar) findViewById(R.id.scenetoolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.bg_back);
        DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));

        scenetitle = (TextView) findViewById(R.id.scenetitle);
        if (getIntent() != null) {
            // getExtras is read without a check, so the launching intent has to carry extras; a
            // missing "status" key reads as 0 and falls through to the else title.
            moduleflag = getIntent().getExtras().getInt("status");
            //需要根据moduleflag修改相应的界面
            if(moduleflag==1){
                scenetitle.setText("未学");
            }
            else if(moduleflag==2){
                scenetitle.setText("已学");
            }
            else if(moduleflag==3){
                scenetitle.setText("收藏");
            }
            else if(moduleflag==4){
                scenetitle.setText("已浏览课程");
            }
            else { scenetitle.setText("未学"); }
        }
        vp_container = (ViewPager) findViewById(R.id.vp_container);
        // The account manager must come first: its user supplies userid, the rest adapter is built
        // from it, and GlobalApi is then created from that adapter.
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        userid = mAccountManager.getUser().id;
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);

        IsWeLearning = 0;
        IsELearning = 0;
        IsOffline = 0;
        SortField = "";

        // initViews ends with reload, so the first page request already starts inside onCreate.
        initViews();
    }

    /**
     * Prepares the list, sets the paging callbacks and the adapter, then triggers the first load.
     * viewHolderOne must exist before any fetch runs, because every fetch reads its paging fields.
     */
    private void initViews() {
        viewHolderOne = new ViewHolderOne(contentView);

        mRecyclerViewLists.enableLoadmore();

        mRecyclerViewLists.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());

        // Load-more switches the holder to append mode and requests page_index, which the previous
        // successful response already advanced. Unlike reload, it never resets the page.
        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                viewHolderOne.loading = true;
                viewHolderOne.refresh = false;

                if(moduleflag==1) {
                    getMyUnLearnTrainDatas();
                } else if(moduleflag==2) {
                    getMyLearnTrainsDatas();
                }else if(moduleflag==3) {
                    getMyFavorityTrainDatas();
                }else if(moduleflag==4) {
                    getMyBrowseTrainDatas();
                }else { getMyLearnTrainsDatas(); }

            }
        });



        // Pull-to-refresh goes through reload, so it cancels pending pages and starts again from
        // page 1.
        mRecyclerViewLists.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }

        });

        Resources res = getResources();
        // lists and loginUser are not assigned anywhere before this, so the adapter starts with
        // their default null values. Rows arrive only through setLists or append in the fetch
        // callbacks, and moduleflag is passed as it was read in onCreate.
        adapter = new SceneListAdapter(this, lists, loginUser,res,this,moduleflag);
        // The fetch callbacks get this view back with getCustomLoadMoreView and hide it once no
        // pages remain.
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));

        mRecyclerViewLists.setAdapter(adapter);
        reload();
    }

    /**
     * Fetches one page of the mode-1 list. On a refresh the progress bar replaces the list until
     * the response or error arrives; on load-more the list stays visible. The three other fetch
     * methods below repeat this flow, differing only in the GlobalApi call and the log tag.
     */
    private void getMyUnLearnTrainDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        // userid, SortField, page size, page index and the three filter flags are read here when
        // the request is built, so changing them later affects only the next request.
        Subscription subscription = mGlobalApi.getMyUnLearnTrains(userid,SortField,viewHolderOne.per_page, viewHolderOne.page_index,IsWeLearning,IsELearning,IsOffline)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapTrain>() {
                    @Override
                    public void call(WrapTrain wrap) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapTrain>() {
                    // Hides the progress bar again in case completion comes without a usable
                    // onNext.
                    @Override
                    public void onCompleted() {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //每次有Exception的时候会停止
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        Timber.e(e, "getMyUnLearnTrainDatas");
                    }

                    // Paging traced with per_page 10 and item_count 25: a refresh gets 10 rows and
                    // replaces the list, and since 10 < 25 page_index becomes 2. Load-more gets 10
                    // more and appends them; 20 < 25, so the page becomes 3. Page 3 returns 5
                    // rows, under 10, so load-more is disabled. The rows are appended to reach 25,
                    // and 25 >= 25 keeps load-more disabled.
                    @Override
                    public void onNext(WrapTrain wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        if (wrap != null) {

                            View more = adapter.getCustomLoadMoreView();
                            List<Train> datas = wrap.trains;
                            // A short page disables load-more, but the item_count check below
                            // turns it back on while the adapter holds fewer rows than the server
                            // reports.
                            if(datas.size()<viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            // reload and loadMore always set loading and refresh as opposite
                            // values, so exactly one of append or replace runs.
                            if(viewHolderOne.loading) {
                                adapter.append(datas);
                            }
                            if(viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);

                            }

                            // Checking the adapter's total rather than this page against
                            // item_count ends paging once everything is shown. Otherwise
                            // page_index advances, so the next load-more asks for the following
                            // page.
                            if(adapter.getAdapterItemCount() >= (wrap.item_count)) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }
                            else {
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.reenableLoadmore();

                            }

                        }

                    }
                });


        // Registered so reload and onDestroy can cancel it.
        mSubscriptions.add(subscription);
    }

    /**
     * Same flow as getMyUnLearnTrainDatas, but calling getMyLearnTrains. reload and loadMore also
     * use it for any moduleflag outside 1 to 4.
     */
    private void getMyLearnTrainsDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        Subscription subscription = mGlobalApi.getMyLearnTrains(userid,SortField,viewHolderOne.per_page, viewHolderOne.page_index,IsWeLearning,IsELearning,IsOffline)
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
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //每次有Exception的时候会停止
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        Timber.e(e, "getFromCategoryListDatas");
                    }

                    @Override
                    public void onNext(WrapTrain wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        if (wrap != null) {

                            View more = adapter.getCustomLoadMoreView();
                            List<Train> datas = wrap.trains;
                            if(datas.size()<viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            if(viewHolderOne.loading) {
                                adapter.append(datas);
                            }
                            if(viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);

                            }

                            // As in the mode-1 fetch, paging ends when the adapter holds at least
                            // item_count rows; otherwise the next page is queued.
                            if(adapter.getAdapterItemCount() >= (wrap.item_count)) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }
                            else {
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.reenableLoadmore();

                            }

                        }

                    }


                });


        mSubscriptions.add(subscription);


    }

    /**
     * Same flow as getMyUnLearnTrainDatas for mode 3, calling getMyFavorityTrains.
     */
    private void getMyFavorityTrainDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        Subscription subscription = mGlobalApi.getMyFavorityTrains(userid,SortField,viewHolderOne.per_page, viewHolderOne.page_index,IsWeLearning,IsELearning,IsOffline)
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
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //每次有Exception的时候会停止
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        Timber.e(e, "getFromSceneListDatas");
                    }

                    @Override
                    public void onNext(WrapTrain wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        if (wrap != null) {

                            View more = adapter.getCustomLoadMoreView();
                            List<Train> datas = wrap.trains;
                            if(datas.size()<viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            if(viewHolderOne.loading) {
                                adapter.append(datas);
                            }
                            if(viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);

                            }

                            if(adapter.getAdapterItemCount() >= (wrap.item_count)) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }
                            else {
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.reenableLoadmore();

                            }

                        }

                    }


                });


        mSubscriptions.add(subscription);


    }

    /**
     * Same flow as getMyUnLearnTrainDatas for mode 4, calling getMyBrowseTrains.
     */
    private void getMyBrowseTrainDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        Subscription subscription = mGlobalApi.getMyBrowseTrains(userid,SortField,viewHolderOne.per_page, viewHolderOne.page_index,IsWeLearning,IsELearning,IsOffline)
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
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //每次有Exception的时候会停止
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        Timber.e(e, "getMyUnLearnTrainDatas");
                    }

                    @Override
                    public void onNext(WrapTrain wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        if (wrap != null) {

                            View more = adapter.getCustomLoadMoreView();
                            List<Train> datas = wrap.trains;
                            if(datas.size()<viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            if(viewHolderOne.loading) {
                                adapter.append(datas);
                            }
                            if(viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);

                            }

                            if(adapter.getAdapterItemCount() >= (wrap.item_count)) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }
                            else {
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.reenableLoadmore();

                            }

                        }

                    }


                });


        mSubscriptions.add(subscription);


    }

    /**
     * Restarts the current list from page 1 in replace mode. The cancel has to come first.
     * Load-more is re-enabled because an earlier last page may have disabled it.
     */
    private void reload() {

        // a page still on its way belongs to the old filters: it is cancelled, not shown
        mSubscriptions.clear();
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.keywords = "";
        // With refresh true and loading false, the next response clears the adapter and sets its
        // rows instead of appending them.
        viewHolderOne.page_index = 1;
        viewHolderOne.loading =false;
        viewHolderOne.refresh = true;

        // This is the same mode dispatch as in the load-more listener, and the two must stay in
        // step.
        if(moduleflag==1) {
            getMyUnLearnTrainDatas();
        } else if(moduleflag==2) {
            getMyLearnTrainsDatas();
        }else if(moduleflag==3) {
            getMyFavorityTrainDatas();
        }else if(moduleflag==4) {
            getMyBrowseTrainDatas();
        }else { getMyLearnTrainsDatas(); }

    }

    /**
     * Handles the five views wired by the view binder. Each type button flips its flag between 0
     * and 1 and restyles itself as selected or unselected. The sort buttons set SortField and
     * highlight one label. Every branch ends in reload, since the filters only take effect in a
     * new request from page 1.
     */
    @OnClick({R.id.btn_WeLearning, R.id.btn_ELearning,R.id.btn_Offline, R.id.btn_Sort,R.id.btn_hot})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_WeLearning:
                if(IsWeLearning == 0) {
                    IsWeLearning = 1;

                    btn_WeLearning.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_WeLearning.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_WeLearning.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_WeLearning.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    IsWeLearning = 0;

                    btn_WeLearning.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_WeLearning.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_WeLearning.setBorderColor(Color.parseColor("#eeeeee"));
                    btn_WeLearning.setTextColor(Color.parseColor("#000000"));

                }
                reload();
                break;
            case R.id.btn_ELearning:
                if(IsELearning == 0) {
                    IsELearning = 1;

                    btn_ELearning.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_ELearning.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_ELearning.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_ELearning.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    IsELearning = 0;

                    btn_ELearning.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_ELearning.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_ELearning.setBorderColor(Color.parseColor("#eeeeee"));
                    btn_ELearning.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_Offline:
                if(IsOffline == 0) {
                    IsOffline = 1;

                    btn_Offline.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_Offline.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_Offline.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_Offline.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    IsOffline = 0;

                    btn_Offline.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_Offline.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_Offline.setBorderColor(Color.parseColor("#eeeeee"));
                    btn_Offline.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;

            // Clicking the sort that is already active still reloads from page 1.
            case R.id.btn_Sort:
                SortField = "";
                v_Sort.setTextColor(getResources().getColor(R.color.base_blue_light));
                v_hot.setTextColor(getResources().getColor(R.color.black));

                reload();
                break;
            case R.id.btn_hot:
                SortField = "hot";
                v_hot.setTextColor(getResources().getColor(R.color.base_blue_light));
                v_Sort.setTextColor(getResources().getColor(R.color.black));

                reload();

                break;
        }
     }

    /**
     * Result code 10 with a "status" of "2" passes the returned "trainId" and 2 to
     * adapter.updateTrain. Result code 20 reads the status but does nothing with it. Both extras
     * are read as objects and converted with toString, so they have to be present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20){
            if(data!=null) {
                if(data.getExtras().get("status").toString().equals("2") ) {
                }
            }
        }  else if (resultCode == 10){
            if(data!=null) {
                String sta = data.getExtras().get("status").toString();
                int id = Integer.valueOf(data.getExtras().get("trainId").toString());

                if(sta.equals("2") ) {
                    adapter.updateTrain(id,2,true);
                }
            }
        }
    }

    /**
     * Requests are ended before ButterKnife.unbind nulls the view fields, so no late callback
     * reaches a cleared field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Bind(R.id.scenetoolbar)
    Toolbar toolbar;
    ViewPager vp_container;
    @Bind(R.id.rvlist)
    UltimateRecyclerView mRecyclerViewLists;

    /**
     * Holds the paging state shared by reload, the load-more listener and the four fetch
     * callbacks, all of which run on the main thread. keywords is reset by reload but never sent
     * with a request.
     */
    static class ViewHolderOne {

        private String keywords;
        /**
         * per_page is sent as the page-size argument and compared with each page's row count.
         * page_index starts at 1 and only grows after a response that leaves rows unfetched.
         */
        private int per_page = 10, page_index = 1;
        private boolean  loading,refresh;

        ViewHolderOne(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
