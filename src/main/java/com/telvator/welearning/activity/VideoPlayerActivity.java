/*
 * Plays one video file and tells the caller, through result code 10 and a "status" extra, whether
 * the course was marked finished. onCreate reads the path, the title and, for fromflag 1 entries,
 * the training id and learn status from the extras, then sets up the player and the API client.
 * The back button and the back key both pause playback, then either finish with "1" or show a
 * confirm dialog that runs aproc or bproc. aproc posts status 2 through postData, and only a
 * successful reply finishes with "2". onDestroy cancels that request.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.Utils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.Timer;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class VideoPlayerActivity extends BaseActivity {
    @Bind(R.id.offtoolbar)
    Toolbar toolbar;
    @Bind(R.id.videotitle)
    TextView videotitle;
    @Bind(R.id.btn_back)
    ImageView btn_back;
    public CompositeSubscription mSubscription = new CompositeSubscription();
    String filename = "";
    String filepath = "";
    /**
     * Learn status from the caller, where 2 means finished. It starts at -1 and is overwritten
     * only for fromflag 1 entries. aproc sets it to 2 before posting.
     */
    int status = -1;
    int userid = 0;
    int trainId = 0;
    private String savePath1;
    private int downloadId1;
    private AccountManager mAccountManager;
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    /**
     * Holds the request started by postData so that onDestroy can unsubscribe it.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * A value of 1 marks an entry that carries TrainId and Learnstatus extras. Only such entries
     * can get the finish prompt when leaving.
     */
    int fromflag = 0;
    Timer timer;
    JCVideoPlayerStandard jcVideoPlayerStandard;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jcvideoplayer);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.offtoolbar);
        toolbar.setTitle("");
        // For entries other than fromflag 1, trainId stays 0 and status stays -1. Only the path
        // and title are read for them.
        if (getIntent() != null) {
            fromflag = this.getIntent().getExtras().getInt("ifromflag");
            if (fromflag == 1) {
                trainId = this.getIntent().getExtras().getInt("TrainId");
                status = this.getIntent().getExtras().getInt("Learnstatus");
            }
            filepath = this.getIntent().getExtras().getString("filepath");
            filename = this.getIntent().getExtras().getString("fileName");
            videotitle.setText(filename);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.custom_videoplayer_standard);
        // The player gets the path from the extras, and the file name is passed as its title.
        jcVideoPlayerStandard.setUp(filepath, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, filename);
        jcVideoPlayerStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The account manager and the REST adapter both come from HttpModule, and GlobalApi is
        // created from that adapter. postData relies on onCreate having set mGlobalApi.
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        // With no logged-in user, userid keeps its default of 0, no member, and that value is sent
        // to the server.
        if (mAccountManager.getUser() != null) {
            userid = mAccountManager.getUser().id;
        }
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = this.mRestAdapter.create(GlobalApi.class);
    }

    @OnClick({
            R.id.btn_back
    })
    void click(View view) {
        // Same decision as onBackPressed. With fromflag 1 and status 0 the dialog opens; with
        // fromflag 1 and status 2, or with fromflag 0, the activity finishes at once with "1".
        switch (view.getId()) {
            case R.id.btn_back:
                JCMediaManager.instance().mediaPlayer.pause();
                if (fromflag == 1) {
                    if (status != 2) {
                        doclick();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("status", "1");
                        this.setResult(10, intent);
                        this.finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("status", "1");
                    this.setResult(10, intent);
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends trainId, userid, the current status and an empty string. The call runs on the io
     * scheduler and its result is delivered on the main thread, so the toasts and finish() run on
     * the UI thread.
     */
    private void postData() {
        Subscription subscription = mGlobalApi.postUserLearnTrain(trainId, userid, status, "")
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
                        // 完成




                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "quick register fail");
                        // Retrofit errors with an HTTP response get its code and reason appended,
                        // e.g. "…, code: 500, reason: Internal Server Error". Other errors show
                        // their own message. In both cases the activity finishes with "1", as
                        // the course was not marked finished.
                        if (e instanceof RetrofitError) {
                            RetrofitError err = (RetrofitError) e;
                            String errMsg = "网络出问题了，请稍候再试！";

                            Response response = err.getResponse();
                            if (response != null) {
                                int status = response.getStatus();
                                String reason = response.getReason();
                                errMsg = String.format("%s, code: %d, reason: %s", errMsg, status, reason);
                            }
                            Toast.makeText(VideoPlayerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VideoPlayerActivity.this, String.format("保存失败 %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("status", "1");
                        VideoPlayerActivity.this.setResult(10, intent);
                        VideoPlayerActivity.this.finish();
                    }

                    // A null reply or a reply with success false leaves the activity open. By then
                    // status is already 2, so a later back press finishes with "1" and skips the
                    // dialog.
                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        // 对结果进行处理
                        if (wrap != null) {

                            Utils.ToastMessage(VideoPlayerActivity.this, wrap.message);
                            if (wrap.success) {
                                Intent intent = new Intent();
                                intent.putExtra("status", "2");
                                VideoPlayerActivity.this.setResult(10, intent);
                                VideoPlayerActivity.this.finish();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * super is not called, so the back key leaves only through the branches below.
     */
    @Override
    public void onBackPressed() {
        JCMediaManager.instance().mediaPlayer.pause();
        if (fromflag == 1) {
            if (status != 2) {
                doclick();
            } else {
                Intent intent = new Intent();
                intent.putExtra("status", "1");
                this.setResult(10, intent);
                this.finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("status", "1");
            this.setResult(10, intent);
            this.finish();
        }
    }

    /**
     * Confirm returns without waiting for an answer. The activity stays open until one of the two
     * runnables ends it.
     */
    public void doclick() {
        DialogHandler appdialog = new DialogHandler();
        appdialog.Confirm(this, "确认", "是否学完?", "否", "是", aproc(), bproc());
    }

    /**
     * Setting status before postData makes the request carry 2, and makes later back presses skip
     * the dialog.
     */
    public Runnable aproc() {
        return new Runnable() {

            @Override
            public void run() {
                status = 2;
                postData();
            }
        };
    }

    /**
     * Leaves without contacting the server and reports "1", the result for not finished.
     */
    public Runnable bproc() {
        return new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("status", "1");
                VideoPlayerActivity.this.setResult(10, intent);
                VideoPlayerActivity.this.finish();
            }
        };
    }

    /**
     * Unsubscribing drops a reply that is still pending, so its callbacks do not run after
     * destruction. All videos are then released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        JCVideoPlayer.releaseAllVideos();
    }
}
