/*
 * Shows one offline event passed in through the intent and lets the signed-in user read and post
 * reviews of it. onCreate reads the event, builds the API client from HttpModule and fills the
 * header views. It then calls initViews, which sets up the paged review list and loads the first
 * page, and initEmoticonsKeyBoardBar, which wires the input bar. Paging state lives in a
 * ViewHolderOne: reload resets it to page 1 in replace mode, load-more switches it to append mode,
 * and getListDatas reads it to decide how to apply each response. A successful post through
 * postData triggers reload so the new review appears.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.adapter.ActivityReviewAdapter;
import com.telvator.welearning.adapter.BigEmoticonsAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Activityreview;
import com.telvator.welearning.bean.TelvaTorActivity;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.bean.WrapActivityReview;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.SimpleCommonUtils;
import com.telvator.welearning.utils.Utils;
import com.telvator.welearning.view.GridItemDecoration;
import com.telvator.welearning.view.ListViewForScrollView;
import com.telvator.welearning.view.SimpleAppsGridView;
import com.telvator.welearning.view.VerticalSpaceItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sj.emoji.EmojiBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

import timber.log.Timber;

public class OfflineReviewActivity extends AppCompatActivity implements FuncLayout.OnFuncKeyBoardListener {


    private String categoryId;
    private Context mContext;
    private ActivityReviewAdapter adapter;
    private AccountManager mAccountManager;
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    /**
     * Holds the paging state shared by reload, the load-more listener and getListDatas; it is
     * created in initViews, so no fetch may start before that.
     */
    private ViewHolderOne viewHolderOne;
    private  String searchword;
    private WrapUserModel.User loginUser;
    private Activity activity;

    private int auctionobjectId;
    private int itemId;
    /**
     * Id of the event whose reviews are fetched and posted, copied from the intent's
     * TelvaTorActivity in onCreate.
     */
    private int activtyId;

    private TelvaTorActivity offline;

    GridLayout gridContainer;


    private View contentView;
    private View bottomBar;


    @Bind(R.id.off_loading_vpp)
    ProgressBar pbLoadingVpp;
    @Bind(R.id.offtoolbar)
    Toolbar toolbar;
    @Bind(R.id.offtitle)
    TextView tvTitle;
    /**
     * Stays 0 when AccountManager has no user, and that 0 is still sent to both the review fetch
     * and the review post.
     */
    int userid=0;
    @Bind(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;

    @Bind(R.id.rvlist)
    UltimateRecyclerView mRecyclerViewLists;
    ImageView tvImage;
    TextView tv_itemtitle;
    TextView off_address;
    TextView off_time;
    TextView tv_description;

    TextView tv_itemflow;
    TextView tv_itemLecturer;
    TextView tv_itemcontact;
    ViewPager pager;
    ListViewForScrollView mViewLists;
    @Bind(R.id.off_ll)
    LinearLayout off_ll;

    @Bind(R.id.btn_back)
    ImageView btn_back;
    List<Activityreview> lists;


    /**
     * Collects every request subscription so onDestroy can cancel them together, before any late
     * callback touches views that have been unbound.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_detail_review);
        // ButterKnife.bind fills the @Bind fields and the back-button listener through the
        // generated binder, so it must run before toolbar, ekBar or the list is used.
        ButterKnife.bind(this);
        // contentView is a separate inflation of the same layout that is never attached to the
        // window; its only use is to construct ViewHolderOne.
        contentView=LayoutInflater.from(this).inflate(R.layout.offline_detail_review,null);
        toolbar = (Toolbar) findViewById(R.id.offtoolbar);
        toolbar.setTitle("");
        // Tapping anywhere on the toolbar also closes the screen, in addition to the back button.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            // The extra must be a TelvaTorActivity parcelable; if it is absent, the activity shows a
            // toast and closes.
            offline = getIntent().getParcelableExtra("offline");
        }
        // Without an event there is nothing to show or review, so the activity finishes before any
        // network or list setup.
        if (offline==null){
            Utils.ToastMessage(this, "活动不存在");
            finish();
        } else {
            activtyId = offline.ActivityId;
            HttpModule mHttpModule = new HttpModule(this);
            mAccountManager = mHttpModule.providesAccountManager();
            // With no stored user, loginUser stays null and is still handed to the adapter in
            // initViews.
            if (mAccountManager.getUser() != null) {
                userid = mAccountManager.getUser().id;
                loginUser = mAccountManager.getUser();
            }
            mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
            // mGlobalApi is created only in this branch, and getListDatas and postData both depend
            // on it.
            mGlobalApi = mRestAdapter.create(GlobalApi.class);
            tvImage=(ImageView)findViewById(R.id.iv_cover);
            tv_itemtitle=(TextView)findViewById(R.id.tv_itemtitle);
            off_address=(TextView)findViewById(R.id.off_address);
            off_time=(TextView)findViewById(R.id.off_time);
            tv_description=(TextView)findViewById(R.id.tv_description);
            // Picture is a path appended to the server's END_POINT; for example, a Picture of
            // "img/a.jpg" is loaded from END_POINT followed by "img/a.jpg", with no_pic shown
            // until it arrives.
            if (offline.Picture!=null) {
                String url = BuildConfig.END_POINT;
                url += offline.Picture;
                Picasso.with(this).load(url).placeholder(R.drawable.no_pic)
                        .fit().centerInside().into(tvImage);
            }
            tv_itemtitle.setText(offline.Title);
            off_address.setText(offline.Address);
            String offtime=offline.StartTime;
            // Builds a time range, e.g. StartTime "9:00" and EndTime "11:00" give "9:00 - 11:00";
            // a missing or empty EndTime leaves only the start time.
            if (offline.EndTime!=null&&!offline.EndTime.isEmpty()) {
                offtime += " - " + offline.EndTime;
            }
            off_time.setText(offtime);
            tv_description.setText(offline.Content);
            initViews();
            initEmoticonsKeyBoardBar();
        }
    }

    @OnClick({R.id.btn_back})
    void click(View view){
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10){
            if (data!=null&&data.getExtras().get("status").toString()=="2"){

            }
        }
    }

    /**
     * Configures the list layout, its decorations, adapter and refresh/load-more callbacks, then
     * calls reload for page 1; it needs mGlobalApi and the bound views set up in onCreate.
     */
    private void initViews() {
        viewHolderOne = new ViewHolderOne(contentView);
        mRecyclerViewLists.enableLoadmore();
        mRecyclerViewLists.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewLists.addItemDecoration(new VerticalSpaceItemDecoration(6));
        mRecyclerViewLists.addItemDecoration(new GridItemDecoration());
        mRecyclerViewLists.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Switches to append mode, so getListDatas requests page_index, which the previous
                // response already advanced, and adds the rows to the end.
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
        // The adapter is built from the lists field, which nothing in this class assigns, so its
        // rows come from setLists and append in getListDatas.
        adapter = new ActivityReviewAdapter(this, lists,loginUser,0);
        // getListDatas later hides this footer once no further pages remain.
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));
        mRecyclerViewLists.setAdapter(adapter);
        reload();

        // Passes a tap on the content area to ekBar.onBackKeyClick, the same handling the keyboard
        // bar gives the back key.
        off_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ekBar.onBackKeyClick();
            }
        });
    }

    /**
     * Fetches one page of reviews (per_page rows at page_index) on an IO thread and applies it on
     * the main thread according to the loading/refresh flags set by the caller. Only a refresh
     * swaps the list for the progress bar, so load-more keeps the existing rows visible.
     */
    private void getListDatas() {
        if (viewHolderOne.refresh) {
            pbLoadingVpp.setVisibility(View.VISIBLE);
            mRecyclerViewLists.setVisibility(View.GONE);
        }
        searchword = "";
        Subscription subscription = mGlobalApi.getActivityReviews(userid,activtyId, viewHolderOne.per_page, viewHolderOne.page_index)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapActivityReview>() {
                    @Override
                    public void call(WrapActivityReview wrap) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapActivityReview>() {
                    @Override
                    public void onCompleted() {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        Timber.e(e, "getListDatas");
                    }

                    @Override
                    public void onNext(WrapActivityReview wrap) {
                        pbLoadingVpp.setVisibility(View.GONE);
                        mRecyclerViewLists.setVisibility(View.VISIBLE);
                        if (wrap != null) {
                            View more = adapter.getCustomLoadMoreView();
                            final List<Activityreview> datas = wrap.activityreviews;
                            // A page shorter than per_page means the server has nothing more, e.g.
                            // 7 rows with per_page 10 ends paging.
                            if (datas.size()<viewHolderOne.per_page){
                                more.setVisibility(View.GONE);
                                mRecyclerViewLists.disableLoadmore();
                            }
                            // reload and the load-more listener always set these two flags as
                            // opposite pairs, so exactly one of append or replace runs.
                            if (viewHolderOne.loading) {
                                adapter.append(datas);
                            }
                            if (viewHolderOne.refresh) {
                                adapter.clear();
                                adapter.setLists(datas);

                            }
                            // Paging also stops once the adapter holds item_count rows; otherwise
                            // page_index moves on. Example with item_count 25 and per_page 10:
                            // page 1 leaves 10 < 25 so page_index becomes 2, page 2 leaves 20 and
                            // page_index becomes 3, and page 3 brings 5 rows, making 25 >= 25,
                            // which stops paging.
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
     * Resets paging to page 1 in replace mode and fetches it. Load-more is re-enabled first
     * because an earlier short page or full count may have disabled it. Called from initViews,
     * from pull-to-refresh and after a successful post.
     */
    private void reload() {
        mRecyclerViewLists.enableLoadmore();
        viewHolderOne.keywords = "";
        viewHolderOne.page_index = 1;
        viewHolderOne.loading = false;
        viewHolderOne.refresh = true;
        getListDatas();
        // Runs as soon as the request has started, not when it finishes, and returns the input bar
        // to its reset state.
        ekBar.reset();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing before ButterKnife.unbind keeps pending callbacks from reaching the
        // progress bar or list after their fields are nulled.
        mSubscriptions.unsubscribe();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }

    /**
     * Prepares the input bar: emoticon rendering in the text field, emoticon pages driven by
     * emoticonClickListener, this activity as its func-keyboard listener, an extra function page,
     * and a send button for the typed text.
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.addFuncView(new SimpleAppsGridView(this));
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {

            }
        });
        // The send button is forced visible, and its text goes through OnSendBtnClick, which
        // rejects empty input.
        ekBar.getBtnSend().setVisibility(View.VISIBLE);
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSendBtnClick(ekBar.getEtChat().getText().toString());
            }
        });
    }

    /**
     * Routes emoticon taps. The delete key removes from the input, a big-image emoticon is posted
     * at once as a review, and emoji or emoticon text is inserted at the cursor without being
     * sent.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                // A non-delete tap with no payload is ignored.
                if (o == null) {
                    return;
                }
                if(actionType == BigEmoticonsAdapter.EMOTICON_CLICK_BIGIMAGE){
                    if(o instanceof EmoticonEntity){
                        OnSendImage(((EmoticonEntity)o).getIconUri());
                    }
                }else{
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    // An EmojiBean or EmoticonEntity without content, or any other payload type,
                    // inserts nothing.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserts at the selection start, so "ab|c" with emoji X becomes "abXc"; any
                    // selected range stays in place rather than being replaced.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }

        }
    };

    /**
     * 发送图片
     * @param imagePath
     */
    private void OnSendImage(String imagePath) {
        // An empty icon URI sends nothing, so a bare prefix is never posted.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // images are posted as a review text with an "[img]" prefix
        OnSendBtnClick("[img]"+imagePath);
    }

    /**
     * 发送消息
     * @param msg
     */
    private void OnSendBtnClick(String msg) {
        // Empty text shows a prompt toast instead of posting; whitespace-only text is not empty to
        // TextUtils and is posted.
        if(!TextUtils.isEmpty(msg)){
            postData(msg);
        } else {
            Utils.ToastMessage(this,"请输入评价");
        }
    }


    /**
     * Posts the comment for activtyId as userid while a cancelable progress dialog is shown; the 0
     * and empty-string arguments are sent as they are.
     */
    private void postData(String comment){
        // The dialog is dismissed in onCompleted, onError and doOnUnsubscribe, so it closes on
        // every outcome, including cancellation from onDestroy.
        ProgressDialog dialog = ProgressDialog.show(this, null, "载入中", true);
        dialog.show();
        dialog.setCancelable(true);
        Subscription subscription=mGlobalApi
                .getUserReviewActivity(activtyId,userid,0,comment,"")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<UserCheckinActivity>() {
                    @Override
                    public void call(UserCheckinActivity wrap) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                })
                .subscribe(new Observer<UserCheckinActivity>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Timber.e(e, "quick register fail");
                        // A Retrofit error that has an HTTP response adds its status and reason to
                        // the network message, e.g. "..., code: 500, reason: Internal Server
                        // Error". Without a response, only the network message shows. Any other
                        // error shows its own message after a save-failure prefix.
                        if (e instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) e;
                            String msg = "网络出问题了，请稍候再试！";
                            Response r = error.getResponse();
                            if (r != null) {
                                int status = r.getStatus();
                                String reason = r.getReason();
                                msg = String.format("%s, code: %d, reason: %s", msg, status, reason);
                            }
                            Utils.ToastMessage(OfflineReviewActivity.this, msg);
                        } else {
                            Utils.ToastMessage(OfflineReviewActivity.this, String.format("保存失败 %s", e.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        // The server's message is shown whatever the outcome; only success reloads
                        // page 1, so the new review appears, and clears the input.
                        if(wrap!=null) {
                            Utils.ToastMessage(OfflineReviewActivity.this, wrap.message);
                            if (wrap.success){
                                reload();
                                ekBar.getEtChat().setText("");
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }


    /**
     * 定义 ViewHolder, 使用 ButterKnife
     */
    static class ViewHolderOne {
        /**
         * Page size; a response with fewer rows than this ends paging.
         */
        private int per_page = 10;
        /**
         * Page to request next, starting at 1; reload resets it and each response that leaves more
         * rows increments it.
         */
        private int page_index = 1;
        /**
         * loading means append mode and refresh means replace mode.
         */
        private boolean loading;
        private boolean refresh;
        private String keywords;

        ViewHolderOne(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
