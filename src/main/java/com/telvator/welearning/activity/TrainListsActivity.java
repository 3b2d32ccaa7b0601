/*
 * Shows one training course. It reads the course id, name and source flag from the launching
 * intent, builds a GlobalApi client from HttpModule and reports the visit to the server while
 * being created. Requests run on the io scheduler, deliver their results on the main thread and
 * are kept in mSubscriptions, which onDestroy cancels. Tapping the review title can open
 * TrainReviewActivity for a result. onActivityResult reacts to result codes 20 and 10 that carry
 * status "2" by refreshing the TrainFragment and reloading or reviewing. For code 10 it also sets
 * isChanged, which turns the status this screen returns from "1" to "2".
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.bean.WrapTrainDetail;
import com.telvator.welearning.fragment.TrainFragment;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.Utils;

import io.techery.properratingbar.ProperRatingBar;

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

import timber.log.Timber;

public class TrainListsActivity extends BaseActivity{
    public CompositeSubscription mSubscription = new CompositeSubscription();
    private GlobalApi mGlobalApi;
    @Bind(R.id.traintoolbar)
    Toolbar toolbar;
    TextView tv_traintitle;
    @Bind(R.id.reviewtitle)
    TextView reviewtitle;
    @Bind(R.id.learnstatus)
    TextView learnstatus;
    @Bind(R.id.reviewstatus)
    TextView reviewstatus;
    @Bind(R.id.favoritytitle)
    TextView favoritytitle;
    @Bind(R.id.sharetitle)
    TextView sharetitle;
    @Bind(R.id.btn_back)
    ImageView btn_back;
    private RestAdapter mRestAdapter;

    LinearLayout ll_container;
    ImageView iv_cover;
    TextView tv_authertitle, tv_star;
    ProperRatingBar lowerRatingBar;
    private AccountManager mAccountManager;
    private View contentView;
    private Activity activity;
    Train train;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * userId keeps 1 when AccountManager has no user at creation, and every request below sends it
     * as is.
     */
    int trainId, userId = 1;
    DialogHandler appdialog;
    ViewPager pager;
    int learnStatus = 0;
    /**
     * Set only when a child result with code 10 and status "2" arrives. Both back paths return
     * status "2" if it is set, else "1".
     */
    Boolean isChanged=false;
    /**
     * Stays -1 only if the intent check is skipped. When the extras lack the key, getInt yields 0.
     * Only onBackPressed passes it back.
     */
    int fromflag = -1;

    List<Trainfile> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_home);
        // Binding must follow setContentView, because the binder looks views up in the layout just
        // set and throws on a missing required id.
        ButterKnife.bind(TrainListsActivity.this);
        tv_traintitle = (TextView) findViewById(R.id.tv_traintitle);
        if (getIntent() != null) {
            // A missing TrainId extra yields 0, and every request then targets course 0.
            trainId = getIntent().getExtras().getInt("TrainId");
            tv_traintitle.setText(getIntent().getExtras().getString("TrainName"));
            fromflag=getIntent().getExtras().getInt("fromflag");
        }
        // mGlobalApi must exist before any request method runs. The rest adapter is built with the
        // account manager taken from the same module.
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_authertitle = (TextView) findViewById(R.id.tv_authertitle);
        tv_star = (TextView) findViewById(R.id.tv_star);
        lowerRatingBar = (ProperRatingBar) findViewById(R.id.lowerRatingBar);

        if (mAccountManager.getUser() != null)
            userId = mAccountManager.getUser().id;
        isChanged=false;
        // Runs each time onCreate runs, so every new instance of this screen reports the visit
        // again.
        postUserBrowseTrain();
    }

    @OnClick({R.id.btn_back, R.id.reviewtitle, R.id.favoritytitle, R.id.sharetitle})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Intent intent = new Intent();
                // The back button returns result code 10 with trainId and status "2" if isChanged,
                // else "1". Unlike onBackPressed, it adds no fromflag.
                String status = "1";
                if(isChanged)
                    status = "2";
                intent.putExtra("trainId", trainId);
                intent.putExtra("status", status);
                setResult(10, intent);

                finish();
                break;
            case R.id.reviewtitle:

                // Both statuses are read back from text views that only getListDatas fills from
                // the server. Until that runs, they hold whatever the layout gives them.
                String learns = learnstatus.getText().toString();
                String revs = reviewstatus.getText().toString();
                // Review opens only for learn status "2" with review status "0". For example,
                // TrainLearnStatus 2 and TrainReviewStatus 0 launch TrainReviewActivity. Review
                // status 1 shows the first fixed message dialog, and any learn status other than 2
                // shows the second.
                if (learns.equals("2")) {
                    if (revs.equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TrainId", trainId);
                        Intent mainIntent = new Intent(TrainListsActivity.this, TrainReviewActivity.class);
                        mainIntent.putExtras(bundle);
                        // Request code 20 is passed, but onActivityResult branches on the result
                        // code only.
                        this.startActivityForResult(mainIntent, 20);

                    } else {
                        appdialog = new DialogHandler();
                        appdialog.ShowMessage(TrainListsActivity.this, "课程已评价", "确定");
                    }
                } else {
                    appdialog = new DialogHandler();
                    appdialog.ShowMessage(TrainListsActivity.this, "课程尚未学完", "确定");
                }

                break;
            case R.id.favoritytitle:

                // Shows the server's reply message in a dialog and changes no local state.
                postUserFavorityTrainData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        String status = "1";
        if(isChanged)
            status = "2";
        intent.putExtra("trainId", trainId);
        intent.putExtra("status", status);
        intent.putExtra("fromflag", fromflag);
        setResult(10, intent);

        finish();
    }

    /*
    *通知服务器浏览了课程
     */
    private void postUserBrowseTrain() {
        lowerRatingBar.getRating();
        // Reports the visit. A reply leads to no UI change, while a failure shows a dialog.
        Subscription subscription = mGlobalApi.postUserBrowseTrain(trainId, userId, "")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<UserCheckinActivity>() {
                    @Override
                    public void call(UserCheckinActivity wrap) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserCheckinActivity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A RetrofitError with a response gets its HTTP status and reason
                        // appended. For example, 500 with reason "Internal Server Error" yields
                        // the base text followed by ", code: 500, reason: Internal Server Error".
                        // A RetrofitError without a response, such as a network failure, keeps the
                        // base text. Other errors show their own message after a fixed prefix.
                        Timber.e(e, "quick register fail");
                        if (e instanceof RetrofitError) {
                            RetrofitError ex = (RetrofitError) e;
                            String msg = "网络出问题了，请稍候再试！";
                            Response response = ex.getResponse();
                            if (response != null) {
                                int code = response.getStatus();
                                String reason = response.getReason();
                                msg = String.format("%s, code: %d, reason: %s", msg, code, reason);
                            }
                            appdialog = new DialogHandler();
                            appdialog.ShowMessage(TrainListsActivity.this, msg, "确定");
                        } else {
                            appdialog = new DialogHandler();
                            appdialog.ShowMessage(TrainListsActivity.this,  String.format("保存失败 %s", e.getMessage()), "确定");
                        }

                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        if ((null != wrap) && (wrap.success)) {
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
    private void postUserFavorityTrainData() {
        // The dialog is shown before the request so it covers the wait. Being cancelable, the back
        // key can hide it while the request continues.
        final ProgressDialog dialog = ProgressDialog.show(TrainListsActivity.this,
                null, "载入中", true);
        dialog.show();
        dialog.setCancelable(true);

        lowerRatingBar.getRating();
        Subscription subscription = mGlobalApi.postUserFavorityTrain(trainId, userId, "")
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
                        // Dismissing on unsubscribe covers onDestroy cancelling the request, when
                        // neither onCompleted nor onError runs. Calling dismiss on an already
                        // dismissed dialog does nothing, so the repeated calls in onCompleted and
                        // onError are fine.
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
                        if (e instanceof RetrofitError) {
                            RetrofitError ex = (RetrofitError) e;
                            String msg = "网络出问题了，请稍候再试！";
                            Response response = ex.getResponse();
                            if (response != null) {
                                int code = response.getStatus();
                                String reason = response.getReason();
                                msg = String.format("%s, code: %d, reason: %s", msg, code, reason);
                            }
                            appdialog = new DialogHandler();
                            appdialog.ShowMessage(TrainListsActivity.this, msg, "确定");
                        } else {
                            appdialog = new DialogHandler();
                            appdialog.ShowMessage(TrainListsActivity.this,  String.format("保存失败 %s", e.getMessage()), "确定");

                        }

                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        // Any non-null reply shows the server's message, whether or not success is
                        // set.
                        if ((null != wrap) ) {

                            appdialog = new DialogHandler();
                            appdialog.ShowMessage(TrainListsActivity.this,  wrap.message, "确定");
                            if ((null != wrap) && (wrap.success)) {
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }
    /**
     * Follows the same flow as the favourite request but sends a review with fixed arguments.
     * Failures appear as a toast instead of a dialog.
     */
    private void postUserReviewTrainData() {
        final ProgressDialog dialog = ProgressDialog.show(TrainListsActivity.this,
                null, "载入中", true);
        dialog.show();
        dialog.setCancelable(true);

        lowerRatingBar.getRating();
        Subscription subscription = mGlobalApi.postUserReviewTrain(trainId, userId,1,"", "")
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
                        if (e instanceof RetrofitError) {
                            RetrofitError ex = (RetrofitError) e;
                            String msg = "网络出问题了，请稍候再试！";
                            Response response = ex.getResponse();
                            if (response != null) {
                                int code = response.getStatus();
                                String reason = response.getReason();
                                msg = String.format("%s, code: %d, reason: %s", msg, code, reason);
                            }
                            Utils.ToastMessage(TrainListsActivity.this, msg);
                        } else {
                            Utils.ToastMessage(TrainListsActivity.this, String.format("保存失败 %s", e.getMessage()));
                        }

                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap) {

                        if (( null!= wrap )){
                            appdialog = new DialogHandler();
                            appdialog.ShowMessage(TrainListsActivity.this,  wrap.message, "确定");
                            if ( ( null!= wrap )&&(wrap.success) ) {
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels pending requests, so no callback touches this finished activity's
        // views or dialogs. A CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later.
        mSubscriptions.unsubscribe();
    }


    /**
     * Loads the course detail and fills the author, score, stars and the two status views that
     * click reads. Errors are only logged.
     */
    private void getListDatas() {
        Subscription subscription = mGlobalApi.getTrainDetail(userId, trainId)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapTrainDetail>() {
                    @Override
                    public void call(WrapTrainDetail wrap) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapTrainDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "getListDatas");
                    }

                    @Override
                    public void onNext(WrapTrainDetail wrap) {

                        if ((null != wrap)) {
                            train = wrap.train;


                            tv_authertitle.setText(train.Author);
                            tv_star.setText(String.valueOf(train.ReviewAverage) + "分");
                            // The cast drops the fraction. If ReviewAverage is 4.6, the bar shows
                            // 4 stars while tv_star shows 4.6 followed by the unit suffix.
                            lowerRatingBar.setRating((int) train.ReviewAverage);
                            // The statuses are kept as text so that click can compare them with
                            // "0" and "2".
                            reviewstatus.setText(String.valueOf(train.TrainReviewStatus));
                            learnstatus.setText(String.valueOf(train.TrainLearnStatus));


                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Each branch acts only when the extras hold
        // status "2".
        if (resultCode == 20) {
            if (data!=null&&data.getExtras().get("status").toString().equals("2")) {
                // Code 20 with status "2" reloads the fragment list and this screen's detail. That
                // refreshes the status views, so the next review tap checks the new state.
                TrainFragment fm = (TrainFragment) getSupportFragmentManager().findFragmentById(R.id.trainlist);
                fm.refesh();
                getListDatas();
            }
        }else if(resultCode == 10){
            if (data!=null&&data.getExtras().get("status").toString().equals("2")) {
                // Code 10 with status "2" refreshes the fragment through refeshform and sets
                // isChanged, so both back paths return status "2". It then opens
                // TrainReviewActivity right away. If that activity returns code 20 with status
                // "2", the first branch reloads the detail.
                TrainFragment fm = (TrainFragment) getSupportFragmentManager().findFragmentById(R.id.trainlist);
                fm.refeshform();
                isChanged=true;

                Bundle bundle = new Bundle();
                bundle.putInt("TrainId", trainId);
                Intent mainIntent = new Intent(TrainListsActivity.this, TrainReviewActivity.class);
                mainIntent.putExtras(bundle);
                this.startActivityForResult(mainIntent, 20);
            }
        }
    }
}
