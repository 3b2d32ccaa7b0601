/*
 * Collects a star rating and a text comment for one training and posts them to the server.
 * onCreate binds the views, builds the API client through HttpModule, reads the logged-in user's
 * id and sets up the emoticon keyboard bar. The send button leads to OnSendBtnClick, and a
 * big-image emoticon click reaches it through OnSendImage; OnSendBtnClick checks the rating and
 * the text before postData makes the request. After a successful reply, and on the back button,
 * the activity returns result code 20 with a "status" extra and finishes. Each request is tracked
 * in one CompositeSubscription, which onDestroy cancels.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.R;
import com.telvator.welearning.adapter.ActivityReviewAdapter;
import com.telvator.welearning.adapter.BigEmoticonsAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Activityreview;
import com.telvator.welearning.bean.TelvaTorActivity;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.SimpleCommonUtils;
import com.telvator.welearning.view.ListViewForScrollView;
import com.telvator.welearning.view.SimpleAppsGridView;
import com.sj.emoji.EmojiBean;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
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

import sj.keyboard.XhsAutoEmoticonsKeyBoard;
import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.FuncLayout;

import timber.log.Timber;

/**
 * Implements OnFuncKeyBoardListener so ekBar can report its function panel opening and closing;
 * both callbacks are left empty.
 */
public class TrainReviewActivity extends AppCompatActivity implements FuncLayout.OnFuncKeyBoardListener {
    /**
     * 用户
     */
    private WrapUserModel.User loginUser;
    /*
    * 视图
    * */
    @Bind(R.id.offtoolbar)
    Toolbar toolbar;
    @Bind(R.id.offtitle)
    TextView tvTitle;

    TextView off_address;

    TextView off_time;

    TextView tv_description;
    TextView tv_itemLecturer;
    TextView tv_itemtitle;
    TextView tv_itemcontact;
    TextView tv_itemflow;
    ImageView tvImage;
    ProgressBar pbLoadingVpp;

    ViewPager pager;

    ListViewForScrollView mViewLists;

    private ActivityReviewAdapter adapter;
    GridLayout gridContainer;

    private View contentView;
    private View bottomBar;
    /*
    * 数据
    * */
    private TelvaTorActivity offline;
    /**
     * The keyboard bar that owns the comment edit text, the send button and the emoticon panels.
     */
    @Bind(R.id.ek_bars)
    XhsAutoEmoticonsKeyBoard ekBar;
    /**
     * Its integer rating gates sending: OnSendBtnClick refuses while it is 0 or below, and
     * postData sends it as the star count.
     */
    @Bind(R.id.lowerRatingBar)
    ProperRatingBar lowerRatingBar;
    List<Activityreview> lists;
    /**
     * Stays 0, no member, when the account manager has no user, so no other member's id is posted.
     */
    int userid = 0;
    DialogHandler appdialog;

    /**
     * 网络请求
     */


    private int TrainId;

    private GlobalApi mGlobalApi;
    private Context mContext;
    private Activity activity;

    private String categoryId;
    private String searchword;
    private int auctionobjectId;
    private int itemId;

    /**
     * Holds each request started by postData so onDestroy can cancel them together.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private RestAdapter mRestAdapter;
    private AccountManager mAccountManager;

    @Bind(R.id.btn_back)
    ImageView btn_back;
    @Bind(R.id.offc)
    LinearLayout offc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_review);

        // Fills the @Bind fields and wires btn_back to click; offc and ekBar are used below, so
        // this must come first.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.offtoolbar);
        toolbar.setTitle("");

        // getInt yields 0 when the extras lack a "TrainId" key, and that 0 is then posted as the
        // training id.
        if (getIntent() != null) {
            TrainId = getIntent().getExtras().getInt("TrainId");
        }
        HttpModule mHttpModule = new HttpModule(this);
        // The account manager is made first because the rest adapter is built from it.
        mAccountManager = mHttpModule.providesAccountManager();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
        offc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on this layout is handed to ekBar as a back-key press.
                ekBar.onBackKeyClick();
            }
        });
        if (mAccountManager.getUser() != null) {
            userid = mAccountManager.getUser().id;
        }
        // Runs after bind because it configures ekBar.
        initEmoticonsKeyBoardBar();
    }


    /**
     * 在intent（）中返回信息的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request code 10 that carry data are looked at; the "status" extra is
        // read as a string.
        if (requestCode == 10 && data != null) {
            String result = data.getExtras().get("status").toString();
            if (result == "2") {

            }
        }
    }

    @OnClick(R.id.btn_back)
    void click(View v) {
        // Only btn_back is handled; it returns result 20 with status "1", whereas postData returns
        // status "2" after a successful post.
        switch (v.getId()) {
            case R.id.btn_back:
                Intent intent = new Intent();
                intent.putExtra("status", "1");
                setResult(20, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending post, and through its doOnUnsubscribe it dismisses that
        // post's progress dialog; unbind then nulls the bound views.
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

    static class ViewHolderOne {
        private int per_page = 10;
        private int page_index = 1;
        private String keywords;
        private boolean loading;
        private boolean refresh;

        ViewHolderOne(View view) {
            ButterKnife.bind(this, view);
        }
    }


    protected EmoticonsToolBarView mEmoticonsToolBarView;
    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;

    /**
     * Sets up the keyboard bar: it prepares the edit text, installs the emoticon pages with
     * emoticonClickListener as their click handler, registers this activity for panel events, adds
     * an apps grid panel and wires the send button.
     */
    private void initEmoticonsKeyBoardBar() {

        //初始化输入框
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());

        // 绑定表情按被监听
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));

        ekBar.addOnFuncKeyBoardListener(this);

        SimpleAppsGridView gv = new SimpleAppsGridView(this);
        ekBar.addFuncView(gv);


        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });

        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is closed before the text is read, and the raw text is passed on
                // untrimmed; a single space has length 1, so it passes the emptiness check in
                // OnSendBtnClick.
                ekBar.onBackKeyClick();
                String text = ekBar.getEtChat().getText().toString();
                OnSendBtnClick(text);
            }
        });
    }


    /**
     * One toolbar item is added per page set, and the adapter is then given to the function view
     * even when it is null.
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    mEmoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }


    /**
     * Handles three kinds of emoticon click: delete, big image and inline emoji or emoticon text.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                // Delete removes text from the edit text through SimpleCommonUtils.delClick.
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == BigEmoticonsAdapter.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        // A big image is sent at once rather than inserted, so it goes through the
                        // same rating check as typed text.
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }
                } else {
                    // An EmojiBean gives its emoji string and an EmoticonEntity gives its content;
                    // any other object leaves content null, and the click is ignored.
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // The content is inserted at the selection start, so with a range selected
                    // nothing is replaced; the text is simply added before the range.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }

            }
        }
    };

    /**
     * 拦截物理返回按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        // In full screen the keyboard bar sees key events first; when it consumes one, true stops
        // normal dispatch, and otherwise the default handling runs.
        if (EmoticonsKeyboardUtils.isFullScreen(this)) {
            flag = ekBar.dispatchKeyEventInFullScreen(event);
            if (flag)
                return true;
        }
        return super.dispatchKeyEvent(event);
    }


    private void OnSendImage(String path) {
        // An empty path is ignored; otherwise a path such as "a.png" becomes the message
        // "[img]a.png" and is sent like typed text.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //模拟一个文本消息
        String content = "[img]" + path;
        OnSendBtnClick(content);
    }

    private void scrollToBottom() {
    }

    private void OnSendBtnClick(String msg) {
        // A new DialogHandler is stored on each call, and postData's callbacks use whichever one
        // the field holds when they run.
        appdialog = new DialogHandler();
        int checkinrating = lowerRatingBar.getRating();
        // The rating is checked before the text: with rating 0 and empty text only the rating
        // prompt appears, while rating 3 with empty text gives the comment prompt.
        if (checkinrating <= 0) {
            appdialog.ShowMessage(TrainReviewActivity.this, "请评分", "确定");
        } else {
            if (!TextUtils.isEmpty(msg)) {
                postData(msg);
            } else {
                appdialog.ShowMessage(TrainReviewActivity.this, "请输入评价", "确定");
            }
        }
    }

    /**
     * Posts the rating and comment for TrainId under userid; the last argument is always an empty
     * string. The subscription is kept in mSubscriptions so onDestroy can cancel it, and a reply
     * that arrives after that is dropped; cancelling it dismisses the dialog too.
     */
    private void postData(final String comment) {
        // The dialog can be cancelled by the user, which hides it but leaves the request running.
        final ProgressDialog dialog = ProgressDialog.show(TrainReviewActivity.this, null, "载入中", true);
        dialog.show();
        dialog.setCancelable(true);
        int intStar = lowerRatingBar.getRating();
        // The request runs on the io scheduler, and results are observed on the main thread so the
        // dialogs, setResult and finish run on the UI thread.
        Subscription subscription = mGlobalApi.postUserReviewTrain(TrainId, userid, intStar, comment, "")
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

                        // A RetrofitError with a response gets its status and reason appended; for
                        // example, a 500 with reason "Server Error" shows the network message
                        // followed by ", code: 500, reason: Server Error". Without a response only
                        // the network message shows.
                        if (e instanceof RetrofitError) {
                            RetrofitError retrofitError = (RetrofitError) e;
                            String message = "网络出问题了，请稍候再试！";
                            Response response = retrofitError.getResponse();
                            if (response != null) {
                                int code = response.getStatus();
                                String reason = response.getReason();
                                message = String.format("%s, code: %d, reason: %s", message, code, reason);
                            }
                            appdialog.ShowMessage(TrainReviewActivity.this, message, "确定");
                        } else {
                            // Any other error shows the save-failure text followed by the
                            // exception message.
                            appdialog.ShowMessage(TrainReviewActivity.this, String.format("保存失败 %s", e.getMessage()), "确定");
                        }
                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        if (wrap != null) {
                            // The server's message is shown whether or not the post succeeded;
                            // only on success is the text cleared, status "2" returned with result
                            // 20, and the activity finished. A null reply is ignored.
                            appdialog.ShowMessage(TrainReviewActivity.this, wrap.message, "确定");
                            if (wrap.success) {
                                ekBar.getEtChat().setText("");
                                Intent intent = new Intent();
                                intent.putExtra("status", "2");
                                setResult(20, intent);
                                finish();
                            }
                        }
                    }
                });
        // Added after subscribing, so a request still running when onDestroy runs is cancelled
        // there.
        mSubscriptions.add(subscription);
    }

}
