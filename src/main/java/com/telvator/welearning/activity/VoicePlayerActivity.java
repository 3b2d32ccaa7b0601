/*
 * Plays one audio course file through a Player with its own play/pause button and seek bar, and
 * reports completion to the caller as result code 10 with a "status" extra. onCreate reads the
 * extras, wires the button and seek bar, and builds the API client. Taps on the start button move
 * mCurrentState between not started (-1), playing and paused, calling playUrl, pause or play.
 * Leaving prompts for completion unless status is already 2. aproc posts status 2, and only a
 * successful reply finishes with "2". ViewHolder1 shows download progress and toasts.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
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
import com.telvator.welearning.tools.Player;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.lang.ref.WeakReference;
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

public class VoicePlayerActivity extends BaseActivity {

    protected static final int CURRENT_STATE_PREPAREING = 0;
    protected static final int CURRENT_STATE_PAUSE = 1;
    protected static final int CURRENT_STATE_PLAYING = 2;
    public CompositeSubscription mSubscription = new CompositeSubscription();
    @Bind(R.id.offtoolbar)
    Toolbar toolbar;
    @Bind(R.id.videotitle)
    TextView videotitle;
    SeekBar progressBar;
    ImageView startButton;
    String filename = "";
    String filepath = "";
    /**
     * Read from "Learnstatus". Bundle.getInt gives 0 when the extra is absent, so the prompt
     * appears unless the caller passed 2.
     */
    int status = 0;
    int userid = 0;
    int trainId = 0;
    /**
     * Last seek target in the player's duration units, written by SeekBarChangeEvent on every
     * progress change.
     */
    int currentprogress = 0;
    private AccountManager mAccountManager;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    private Button btnPlayUrl;
    private Button btnPause;
    private Button btnStop;
    private Player player;
    Timer timer;
    /**
     * -1 means nothing is loaded yet. The first tap calls playUrl, and later taps toggle between
     * CURRENT_STATE_PLAYING and CURRENT_STATE_PAUSE.
     */
    protected int mCurrentState = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voiceplayer);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.offtoolbar);
        toolbar.setTitle("");
        // Unlike the video screen, every entry reads TrainId and Learnstatus, with no flag
        // deciding whether they are present.
        if (getIntent() != null) {

            filepath = this.getIntent().getExtras().getString("filepath");
            trainId = this.getIntent().getExtras().getInt("TrainId");
            status = this.getIntent().getExtras().getInt("Learnstatus");
            filename = this.getIntent().getExtras().getString("fileName");
            videotitle.setText(filename);
        }

        startButton = (ImageView) findViewById(R.id.start);
        startButton.setOnClickListener(new ClickEvent());
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        if (mAccountManager.getUser() != null) {
            userid = mAccountManager.getUser().id;
        }
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = this.mRestAdapter.create(GlobalApi.class);
        // SeekBarChangeEvent reads player.mediaPlayer, so player must be created before any
        // progress change reaches the listener.
        progressBar = (SeekBar) findViewById(R.id.skbProgress);
        progressBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        player = new Player(progressBar);

    }

    @OnClick({
            R.id.btn_back
    })
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Playback is paused before the dialog or finish, so audio stops while the user
                // answers.
                player.pause();

                if (status != 2) {
                    doclick();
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
     * The pause icon shows only while playing. The play icon covers both -1 and the paused state.
     */
    private void updateStartImage() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
        } else {
            startButton.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    /**
     * Sends trainId, userid, the current status and an empty string. The result comes back on the
     * main thread, and the subscription is kept so onDestroy can cancel it.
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
                        // Any failure finishes with "1". A Retrofit error that has an HTTP
                        // response also shows its status code and reason in the toast.
                        Timber.e(e, "quick register fail");
                        if (e instanceof RetrofitError) {
                            RetrofitError err = (RetrofitError) e;
                            String errMsg = "网络出问题了，请稍候再试！";

                            Response response = err.getResponse();
                            if (response != null) {
                                int status = response.getStatus();
                                String reason = response.getReason();
                                errMsg = String.format("%s, code: %d, reason: %s", errMsg, status, reason);
                            }
                            Toast.makeText(VoicePlayerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VoicePlayerActivity.this, String.format("保存失败 %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("status", "1");
                        VoicePlayerActivity.this.setResult(10, intent);
                        VoicePlayerActivity.this.finish();
                    }

                    // A null or unsuccessful reply leaves the activity open with status already
                    // set to 2. The next back press then finishes with "1" without a prompt.
                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        // 对结果进行处理
                        if (wrap != null) {

                            Utils.ToastMessage(VoicePlayerActivity.this, wrap.message);
                            if (wrap.success) {
                                Intent intent = new Intent();
                                intent.putExtra("status", "2");
                                VoicePlayerActivity.this.setResult(10, intent);
                                VoicePlayerActivity.this.finish();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * No fromflag check applies here, and the player is not paused before the prompt or finish.
     * super is not called, so only these branches end the activity.
     */
    @Override
    public void onBackPressed() {
        if (status != 2) {
            doclick();
        } else {
            Intent intent = new Intent();
            intent.putExtra("status", "1");
            this.setResult(10, intent);
            this.finish();
        }
    }

    /**
     * Confirm returns at once. aproc or bproc, chosen by the user's answer in DialogHandler, later
     * decides the result.
     */
    public void doclick() {
        DialogHandler appdialog = new DialogHandler();
        appdialog.Confirm(this, "确认", "课程是否学完", "否", "是", aproc(), bproc());
    }

    /**
     * status becomes 2 before posting, so the request reports completion and later back presses
     * skip the dialog.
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
     * Finishes with "1" without contacting the server.
     */
    public Runnable bproc() {
        return new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("status", "1");
                VoicePlayerActivity.this.setResult(10, intent);
                VoicePlayerActivity.this.finish();
            }
        };
    }

    /**
     * Helper that reports download progress on a progress bar and through toasts. It stores only
     * the weak activity reference and the bar passed to its constructor.
     */
    private static class ViewHolder1 {
        DialogHandler appdialog;
        /**
         * A weak reference, so this helper does not keep the activity alive. toast() checks both
         * the reference and its target.
         */
        private WeakReference<VoicePlayerActivity> weakReferenceContext;
        private int position;
        private TextView speedTv;
        private TextView detailTv;
        private ProgressBar pb;

        public ViewHolder1(final WeakReference<VoicePlayerActivity> weakReferenceContext
                , final ProgressBar pb, final Context mContext, final Activity mActivity
        ) {
            this.weakReferenceContext = weakReferenceContext;
            this.pb = pb;

        }

        private void updateSpeed(final int speed) {

        }

        /**
         * total -1 switches the bar to indeterminate. Otherwise sofar/total sets the fill, e.g.
         * 500 of 1000 shows half, and 1000 of 1000 hides the bar.
         */
        public void updateProgress(int sofar, int total, final int speed) {
            if (total == -1) {
                pb.setIndeterminate(true);
            } else {
                pb.setMax(total);
                pb.setProgress(sofar);
                if (total == sofar) {
                    pb.setVisibility(View.GONE);
                }
            }
            updateSpeed(speed);
        }


        /**
         * The paused, warn and error updates all clear indeterminate mode and hide the bar.
         */
        public void updatePaused(final int speed) {
            toast(String.format("paused %d", position));
            updateSpeed(speed);
            pb.setIndeterminate(false);
            pb.setVisibility(View.GONE);
        }

        public void updateWarn() {
            toast(String.format("warn %d", position));
            pb.setIndeterminate(false);
            pb.setVisibility(View.GONE);
        }

        public void updateError(final Throwable ex, final int speed) {
            toast(String.format("error %d %s", position, ex.getMessage()));
            updateSpeed(speed);
            pb.setIndeterminate(false);
            pb.setVisibility(View.GONE);
        }

        /**
         * Hides the bar, then records the task's small-file byte counts as its max and progress.
         */
        public void updateCompleted(BaseDownloadTask task) {
            toast(String.format("completed %d %s", position, task.getPath()));
            updateSpeed(task.getSpeed());
            pb.setVisibility(View.GONE);
            pb.setIndeterminate(false);
            pb.setMax(task.getSmallFileTotalBytes());
            pb.setProgress(task.getSmallFileSoFarBytes());
        }

        /**
         * No toast appears once the activity has been collected or the reference is null.
         */
        private void toast(final String msg) {
            if (weakReferenceContext != null && weakReferenceContext.get() != null) {
                Toast.makeText(weakReferenceContext.get(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request callbacks are unsubscribed before the player is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        player.release();
    }

    /**
     * Turns the bar position into player time. With max 100, progress 25 and duration 200000, the
     * result is 25*200000/100 = 50000. Multiplying first keeps precision, but the int product must
     * stay below 2147483647.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        /**
         * Runs for every progress change, whether from the user or not, so progress and
         * currentprogress follow playback as well as drags.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
            currentprogress = this.progress;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Seeks once, when the finger lifts, using the value last computed in onProgressChanged.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            player.mediaPlayer.seekTo(progress);
        }

    }

    /**
     * Trace: the first tap calls playUrl(filepath) and shows the pause icon. The second tap pauses
     * and shows the play icon. The third tap resumes with play().
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == startButton) {

                if (mCurrentState == -1) {
                    player.playUrl(filepath);
                    mCurrentState = CURRENT_STATE_PLAYING;
                    updateStartImage();
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    player.play();

                    mCurrentState = CURRENT_STATE_PLAYING;
                    updateStartImage();
                } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                    player.pause();

                    mCurrentState = CURRENT_STATE_PAUSE;
                    updateStartImage();
                }


            }
        }


    }
}
