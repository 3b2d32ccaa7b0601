/*
 * Shows a paged list of trains for one sub-scene or one sub-category, picked by the "moduleflag"
 * extra, with three toggle filters and two sort choices. onCreate reads the ids from the intent,
 * builds the API client from HttpModule and the current account, then calls initViews, which sets
 * up the recycler view and calls reload. reload restarts at page 1, and the load-more listener
 * asks for the next page. Both go through getFromSceneListDatas or getFromCategoryListDatas, which
 * share ViewHolderOne's page_index, loading and refresh flags to decide whether a response
 * replaces or extends the adapter's list. Every request is added to mSubscriptions, so reload can
 * cancel it and onDestroy can unsubscribe all of them.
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
import android.widget.ImageView;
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

public class SceneListsActivity extends BaseActivity {

    ViewPager pager;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Holds the main scene id when moduleflag is 1, or the main category id otherwise. SubSceneId
     * likewise holds the sub-scene or sub-category id, and both are sent as the first two ids of
     * every list request.
     */
    public int MainSceneId;
    public int SubSceneId;
    SubScene subScene;//待传过来的值 带的数据
    SubCategory subCategory;
    @Bind(R.id.off_loading_vpp)
    ProgressBar pbLoadingVpp;

    /**
     * 1 selects scene mode (subScene, the search icon, getSceneTrain). Any other value selects
     * category mode (subCategory, getCategoryTrains).
     */
    public int moduleflag = 1;
    private ViewHolderOne viewHolderOne;
    private SceneListAdapter adapter;
    private View contentView;
    @Bind(R.id.scenetoolbar)
    Toolbar toolbar;
    private Activity activity;
    /**
     * Collects every list request. clear cancels them but leaves the composite usable, while
     * unsubscribe in onDestroy also cancels anything added afterwards.
     */
    public CompositeSubscription mSubscriptions = new CompositeSubscription();
    @Bind(R.id.btn_ELearning)
    FancyButton btn_ELearning;
    @Bind(R.id.btn_WeLearning)
    FancyButton btn_WeLearning;
    @Bind(R.id.btn_Offline)
    FancyButton btn_Offline;
    @Bind(R.id.btn_Sort)
    RelativeLayout btn_Sort;
    @Bind(R.id.btn_hot)
    RelativeLayout btn_hot;
    @Bind(R.id.btn_Sort1)
    TextView v_Sort;
    @Bind(R.id.btn_hot1)
    TextView v_hot;

    /**
     * Each filter flag is 0 or 1 and is sent to the server as is; click toggles it.
     */
    int IsWeLearning = 0;//可选 学
    int IsELearning = 0;//可选 习
    int IsOffline = 0;//可选 离线
    /**
     * The empty string asks for the default order, and "hot" is the only other value click sets.
     */
    String SortField = "";//可选(默认空,hot 热门)
    /**
     * Overwritten in onCreate with the account's user id before any request is made.
     */
    int userid=1;

    SceneFragment sfragment;
    @Bind(R.id.rvlist)
    UltimateRecyclerView mRecyclerViewLists;
    public SceneListsActivity() {
    }

    TextView scenetitle;
    ViewPager vp_container;

    private GlobalApi mGlobalApi;
    private RestAdapter mRestAdapter;
    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;
    List<Train> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binder looks up every
        // @Bind view in this layout and throws on any missing id.
        setContentView(R.layout.scene_list_home);
        ButterKnife.bind(this);
        contentView = LayoutInflater.from(this).inflate(R.layout.scene_list_home, null);
        toolbar = (Toolbar)findViewById(R.id.scenetoolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.bg_back);
        DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));
        ivSearch.setVisibility(View.GONE);
        // getExtras() is used without a null check, so the launching intent must carry extras with
        // "moduleflag". Scene mode also needs "SubScene", "MainSceneId" and "SubSceneId"; category
        // mode needs "SubCategory", "MainCategoryId" and "SubCategoryId".
        if(getIntent()!=null){
            moduleflag=getIntent().getExtras().getInt("moduleflag");
            if(moduleflag==1){
                subScene = (SubScene)getIntent().getExtras().getParcelable("SubScene");
                MainSceneId = getIntent().getExtras().getInt("MainSceneId");
                SubSceneId = getIntent().getExtras().getInt("SubSceneId");
                // The search icon, hidden just above, is shown only in scene mode, and it opens
                // TrainSearchActivity with request code 20.
                ivSearch.setVisibility(View.VISIBLE);
                ivSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1=new Intent(SceneListsActivity.this,TrainSearchActivity.class);
                         startActivityForResult(intent1, 20);
                    }
                });
            }else{
                subCategory = (SubCategory)getIntent().getExtras().getParcelable("SubCategory");
                MainSceneId = getIntent().getExtras().getInt("MainCategoryId");
                SubSceneId = getIntent().getExtras().getInt("SubCategoryId");
            }
        }
        scenetitle = (TextView)findViewById(R.id.scenetitle);
        vp_container = (ViewPager) this.findViewById(R.id.vp_container);

        // The account manager is built first because the rest adapter is created from it. getUser
        // must return a user here, since its id is read directly.
        HttpModule mHttpModule=new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        userid = mAccountManager.getUser().id;//用户id
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);//全局请求
        IsWeLearning = 0;//可选 学
        IsELearning = 0;//可选 习
        IsOffline = 0;//可选 离线
        SortField = "";//可选(默认空,hot 热门)

        // The title comes from whichever parcelable was read for the current mode.
        if(moduleflag==1) {
            scenetitle.setText(subScene.SceneName);
        }
        else {
            scenetitle.setText(subCategory.CategoryName);
        }
        // Runs last because it starts the first request, which needs mGlobalApi, userid and the
        // ids read above.
        initViews();

    }

    /**
     * Sets up the recycler view's layout, spacing, load-more and pull-to-refresh hooks and its
     * adapter, then loads the first page. viewHolderOne is created first because reload and both
     * fetch methods read its paging state.
     */
    private void initViews() {
        viewHolderOne = new ViewHolderOne(contentView);
        mRecyclerViewLists.enableLoadmore();
        mRecyclerViewLists.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());
        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // A load-more sets loading and clears refresh, so the response is appended.
                // page_index was already advanced by the previous successful response.
                viewHolderOne.loading = true;
                viewHolderOne.refresh = false;
                if(moduleflag==1)
                    getFromSceneListDatas();
                else
                    getFromCategoryListDatas();
            }
        });
        mRecyclerViewLists.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through reload, which drops pending requests and starts
                // again from page 1.
                reload();
            }
        });
        Resources res= getResources();
        adapter = new SceneListAdapter(this,lists,loginUser,res,this,-1);
        // This footer view is the one the fetch methods hide once no more pages remain.
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));
        mRecyclerViewLists.setAdapter(adapter);
        reload();
    }
    /**
     * Fetches one page of scene trains for the current filters, sort, page_index and per_page on
     * an IO thread, and applies the result on the main thread. On a refresh the list is hidden
     * behind the progress bar until a response or an error brings it back.
     */
    private void getFromSceneListDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        Subscription subscription = mGlobalApi.getSceneTrain(userid,MainSceneId,SubSceneId,SortField,viewHolderOne.per_page,viewHolderOne.page_index,IsWeLearning,IsELearning,IsOffline)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapTrain>() {
                    @Override
                    public void call(WrapTrain trainWrapModel) {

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
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        Timber.e(e, "getFromSceneListDatas");
                    }

                    @Override
                    public void onNext(WrapTrain wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        if (wrap != null) {

                            final View more = adapter.getCustomLoadMoreView();
                            List<Train> datas = wrap.trains;

                            // A short page means nothing follows it. For example, 7 trains with
                            // per_page 10 hides the footer and turns off load-more.
                            if (datas.size() < viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            // reload sets only refresh and loadMore sets only loading, so each
                            // response either extends the list or replaces it, never both.
                            if (viewHolderOne.loading) {
                                adapter.append(datas);
                            }

                            if (viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);
                            }

                            // Paging stops once the adapter holds at least item_count trains. With
                            // item_count 25 and per_page 10: page 1 brings 10 (page_index becomes
                            // 2), page 2 brings 20 (page_index becomes 3), and page 3 brings 5,
                            // which is short, and 25 >= 25 turns load-more off.
                            if (adapter.getAdapterItemCount() >= wrap.item_count) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            } else {
                                // page_index moves on only after a page has arrived, so after an
                                // error the next load-more asks for the same page again.
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.reenableLoadmore();
                            }

                        }
                    }
                });

        // Registering the request lets reload cancel it if the filters change before it finishes.
        mSubscriptions.add(subscription);
    }

    /**
     * Follows the same paging and display rules as the scene fetch, but calls getCategoryTrains,
     * so the two ids sent are the main and sub category ids.
     */
    private void getFromCategoryListDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        Subscription subscription = mGlobalApi.getCategoryTrains(userid,MainSceneId,SubSceneId,SortField,viewHolderOne.per_page,viewHolderOne.page_index,IsWeLearning,IsELearning,IsOffline)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapTrain>() {
                    @Override
                    public void call(WrapTrain trainWrapModel) {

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
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        Timber.e(e, "getFromCategoryListDatas");
                    }

                    @Override
                    public void onNext(WrapTrain wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        if (wrap != null) {

                            final View more = adapter.getCustomLoadMoreView();
                            List<Train> datas = wrap.trains;

                            // Same short-page check as the scene fetch: fewer than per_page trains
                            // marks the last page.
                            if (datas.size() < viewHolderOne.per_page) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }

                            if (viewHolderOne.loading) {
                                adapter.append(datas);
                            }

                            if (viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);
                            }

                            // Same stop rule: once the adapter holds item_count trains, load-more
                            // is turned off; otherwise the next page number is set and load-more
                            // is enabled again.
                            if (adapter.getAdapterItemCount() >= wrap.item_count) {
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            } else {
                                viewHolderOne.page_index++;
                                mRecyclerViewLists.reenableLoadmore();
                            }

                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Starts a fresh first page for the current mode, filters and sort. Every filter change and
     * every pull-to-refresh comes through here.
     */
    private void reload() {
        // a page still on its way belongs to the old filters: it is cancelled, not shown
        mSubscriptions.clear();
        // The last page of the previous query may have turned load-more off, so it is turned back
        // on before starting again.
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.keywords = "";
        // Page 1 with refresh set makes the response clear the adapter and replace its contents
        // instead of appending.
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        if(moduleflag==1)
            getFromSceneListDatas();
        else
            getFromCategoryListDatas();
    }

    /**
     * Holds the paging state shared by reload, the load-more listener and both fetch methods: the
     * page size, the next page number, and whether the pending request is a refresh or an append.
     * per_page is both the page size requested and the threshold for spotting the last page.
     */
    static class ViewHolderOne {
        private int per_page = 10;
        private int page_index = 1;
        private boolean loading;
        private boolean refresh;
        private String keywords;

        ViewHolderOne(View view) {
            ButterKnife.bind(this, view);

        }

    }
    /**
     * Each case changes a request parameter, then calls reload so the list restarts from page 1
     * under the new settings.
     */
    @OnClick({R.id.btn_WeLearning,R.id.btn_ELearning,R.id.btn_Offline,R.id.btn_Sort,R.id.btn_hot})
    void click(View v){
        switch (v.getId()){
            case R.id.btn_ELearning:
                // Each filter toggle flips between 0 and 1 and restyles its button to match: the
                // selected look at 1, the plain look at 0.
                if (IsELearning==0) {
                    IsELearning = 1;
                    btn_ELearning.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_ELearning.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_ELearning.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_ELearning.setTextColor(Color.parseColor("#ffffff"));
                }
                else {
                    IsELearning = 0;
                    btn_ELearning.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_ELearning.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_ELearning.setBorderColor(Color.parseColor("#eeeeee"));
                    btn_ELearning.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_WeLearning:
                if (IsWeLearning==0) {
                    IsWeLearning = 1;
                    btn_WeLearning.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_WeLearning.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_WeLearning.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_WeLearning.setTextColor(Color.parseColor("#ffffff"));
                }
                else {
                    IsWeLearning = 0;
                    btn_WeLearning.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_WeLearning.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_WeLearning.setBorderColor(Color.parseColor("#eeeeee"));
                    btn_WeLearning.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            case R.id.btn_Offline:
                if (IsOffline==0) {
                    IsOffline = 1;
                    btn_Offline.setFocusBackgroundColor(getResources().getColor(R.color.btn_blue));
                    btn_Offline.setBackgroundColor(Color.parseColor("#005dda"));
                    btn_Offline.setBorderColor(getResources().getColor(R.color.btn_blue));
                    btn_Offline.setTextColor(Color.parseColor("#ffffff"));
                }
                else {
                    IsOffline = 0;
                    btn_Offline.setFocusBackgroundColor(getResources().getColor(R.drawable.white));
                    btn_Offline.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn_Offline.setBorderColor(Color.parseColor("#eeeeee"));
                    btn_Offline.setTextColor(Color.parseColor("#000000"));
                }
                reload();
                break;
            // The two sort choices exclude each other: choosing one colours its label and resets
            // the other's. Tapping the current choice again still reloads.
            case R.id.btn_Sort:
                SortField = "";//默认排序
                v_Sort.setTextColor(getResources().getColor(R.color.base_blue_light));
                v_hot.setTextColor(getResources().getColor(R.color.black));
                reload();
                break;
            case R.id.btn_hot:
                SortField = "hot";//热门
                v_hot.setTextColor(getResources().getColor(R.color.base_blue_light));
                v_Sort.setTextColor(getResources().getColor(R.color.black));
                reload();
                break;
        }
    }
    /**
     * Branches on resultCode, not requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20) {
            if(data!=null&&data.getExtras().get("status").toString().equals("2")){
            }
        }else if(resultCode==10){
            // For result code 10 with status "2", the returned train is updated in place in the
            // adapter without reloading the list. trainId must parse as an integer, or
            // Integer.valueOf throws.
            if(data!=null) {
                String sta= data.getExtras().get("status").toString();
                int id = Integer.valueOf(data.getExtras().get("trainId").toString());
                if(sta.equals("2")){
                    adapter.updateTrain(id, 2, true);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before unbind nulls the views, so no late response
        // touches a cleared field.
        mSubscriptions.unsubscribe();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
