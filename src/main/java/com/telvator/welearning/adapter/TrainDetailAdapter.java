/*
 * Shows a list of training files as rows with a type icon, title, formatted size and duration, and
 * gives each row two tap actions. Tapping the cover opens a PDF, audio or video player for the
 * file. It uses the local copy when the file exists and its "load" flag is true, and otherwise
 * streams from the server endpoint, though a PDF needs a download first. Tapping the download icon
 * resolves a save path, shows a progress dialog and starts a FileDownloader task whose listener
 * updates that dialog through a ViewHolder1 tag. The "traindownload" shared preferences are the
 * state shared between taps: cancelling stores the progress and clears the load flag, while
 * completion sets the flag and reports the download to the server.
 */
package com.telvator.welearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.PdfShowActivity;
import com.telvator.welearning.activity.TrainListsActivity;
import com.telvator.welearning.activity.VideoPlayerActivity;
import com.telvator.welearning.activity.VoicePlayerActivity;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.PreferencesUtils;
import com.telvator.welearning.utils.StringUtils;
import com.telvator.welearning.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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

public class TrainDetailAdapter  extends BaseAdapter {
    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    private int lStatus = 0;
    private Context mContext;
    private List<Trainfile> datas;
    private WrapUserModel.User loginUser;
    Activity activity;
    /**
     * Inflated once in the constructor; createDownloadTask inflates its own separate layout with
     * the same name for each dialog.
     */
    public LinearLayout myLayout;
    ProgressBar progressBar;
    TextView tvDetail;
    TextView tvSpeed;
    TrainListsActivity trainListsActivity;
    /**
     * Save path of the most recently resolved file, shared by both tap handlers, the cancel button
     * and bproc; empty until a tap resolves a valid path.
     */
    String savePath1= "";
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private AccountManager mAccountManager;
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    int user_id = 0;
    /**
     * The activity must be a TrainListsActivity because it is cast here, and a null list becomes
     * an empty one so getCount works. The API client and user_id are set up once here, so every
     * later download report uses the user that was logged in at construction.
     */
    public TrainDetailAdapter(Context context, List<Trainfile> lists, WrapUserModel.User user,int Status,
                         ProgressBar pBar, TextView tDetail, TextView tSpeed, Activity tactivity) {
        mContext = context;
        if (lists == null) {
            datas = new ArrayList<>();
        } else {
            datas = lists;
        }
        loginUser = user;
        progressBar = pBar;
        tvDetail = tDetail;
        tvSpeed = tSpeed;
        lStatus = Status ;
        activity = tactivity;
        trainListsActivity = (TrainListsActivity) tactivity;
        downloadId1= 0 ;
        // Same layout that createDownloadTask inflates for the download dialog.
        myLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.activity_progressbar, null);
        HttpModule mHttpModule = new HttpModule(activity);
        mAccountManager = mHttpModule.providesAccountManager();
        user_id = mAccountManager.getUser().id;
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);

    }

    @Override
    public int getCount() {
        // The row count follows the backing list, which setLists can replace.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when one is given, so it must be a LinearLayout inflated from
     * item_train_list. Each bind rewrites the position tags, so a row recycled from position 3 to
     * 10 makes its handlers act on item 10.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout view = null;
        if (convertView == null) {
            view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_train_list, parent, false);
        } else {
            view = (LinearLayout) convertView;
        }

        final Trainfile trainfile = datas.get(position);

        ImageView iv_cover = (ImageView)view.findViewById(R.id.iv_cover);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        TextView tv_munber = (TextView)view.findViewById(R.id.tv_munber);
        TextView tv_times = (TextView)view.findViewById(R.id.tv_times);
        final ImageView tv_down = (ImageView)view.findViewById(R.id.tv_down);
        // Only "pdf" gets the document icon; every other type, mp3 included, gets the play icon.
        if(trainfile.FileType.equals("pdf")) {
            Picasso.with(mContext).load(R.drawable.documentpdf).into(iv_cover);
        }
        else{
            Picasso.with(mContext).load(R.drawable.play).into(iv_cover);
        }
        // The click handlers read the position back from these tags instead of capturing it.
        tv_down.setTag(position);
        iv_cover.setTag(position);
        tv_title.setText(trainfile.FileTitle);
        String setfile = StringUtils.FormetFileSize(trainfile.FileSize);
        tv_munber.setText( setfile);
        String settime = "";
        // The duration text is built from the file's FileSecond value, starting from an empty
        // string.
        settime = StringUtils.setsecond(settime, trainfile.FileSecond);
        tv_times.setText(settime );
        view.setTag(position);

        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tap handlers set this preference flag before anything else.
                PreferencesUtils.putBoolean( mContext,"cur_stickpager", true);
                String po = v.getTag().toString();
                String url = BuildConfig.END_POINT;
                final Trainfile tfile = datas.get( Integer.valueOf( po));
                // A null result means the name resolves outside the download root; savePath1 then
                // keeps its previous value and no local file is checked.
                String localPath = resolveSavePath(tfile.FileName);
                if (localPath != null) {
                    savePath1 = localPath;
                }
                url = url + tfile.FileName;
                String path = url;
                File file = localPath != null ? new File(localPath) : null;
                Boolean palyflag = true ;
                SharedPreferences  sp = mContext.getSharedPreferences("traindownload", Context.MODE_PRIVATE);
                // A missing key counts as true, so an existing file with no record is played
                // locally, while a cancelled download (flag false) is not.
                Boolean proc = sp.getBoolean("load"+ String.valueOf(tfile.TrainId),true);
                // Three cases: a finished local file plays from disk; a non-PDF without one
                // streams from END_POINT plus FileName; a PDF without one only shows a dialog and
                // launches nothing.
                if (file != null && file.exists()&&proc) {
                    path = localPath ;
                }
                else if(!tfile.FileType.equals("pdf")){

                }
                else {
                    palyflag = false ;
                    DialogHandler appdialog = new DialogHandler();
                    appdialog.ShowMessage(activity, "请先下载", "确定");
                }
                if(palyflag){


                    // Read from the hosting activity's view; the text must be an integer string,
                    // because parseInt throws otherwise.
                    TextView learnstatus = (TextView)activity.findViewById(R.id.learnstatus);
                    String learnst = learnstatus.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Learnstatus", Integer.parseInt(learnst));
                    bundle.putInt("TrainId", tfile.TrainId);
                    bundle.putInt("ifromflag", 1);
                    bundle.putString("filepath", path);
                    bundle.putString("fileName", tfile.FileTitle);

                    // The target screen depends on FileType: "pdf" opens PdfShowActivity, "mp3"
                    // opens VoicePlayerActivity, and anything else opens VideoPlayerActivity.
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    if(tfile.FileType.equals("pdf")){
                         intent = new Intent(mContext, PdfShowActivity.class);
                    }
                    else if(tfile.FileType.equals("mp3")){
                         intent = new Intent(mContext, VoicePlayerActivity.class);
                    }
                    else {
                        intent = new Intent(mContext, VideoPlayerActivity.class);
                    }

                    intent.putExtras(bundle);


                    // Request code 20 lets the host activity pick out this result; the same bundle
                    // is also passed as the options argument.
                    ActivityCompat.startActivityForResult(activity, intent, 20, bundle);

                }

            }
        });

        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.putBoolean( mContext,"cur_stickpager", true);
                String po = v.getTag().toString();
                String url = BuildConfig.END_POINT;
                final Trainfile tfile = datas.get( Integer.valueOf( po));
                SharedPreferences sp = mContext.getSharedPreferences("traindownload", Context.MODE_PRIVATE);
                // proc is the number stored under the training id, or 1 when nothing is stored or
                // the stored value is "0". For example, a cancel at progress 5242 stores "5242",
                // so proc becomes 5242. It is passed to FileDownloader's getSoFar, and that result
                // is the currentpro argument.
                int proc = 1;
                if (sp.getString(String.valueOf(tfile.TrainId), "") == ""
                        ||sp.getString(String.valueOf(tfile.TrainId), "").equals("0")) {
                    proc = 1;
                } else {
                    proc = Integer.valueOf(sp.getString(String.valueOf(tfile.TrainId), ""));
                };
                String localPath = resolveSavePath(tfile.FileName);
                // A name that resolves outside the download root ends the tap here, with no dialog
                // and no task.
                if (localPath == null) {
                    return;
                }
                savePath1 = localPath;
                url = url + tfile.FileName;
                // start() returns the task id, kept so the cancel button and aproc can pause this
                // task.
                downloadId1 = createDownloadTask(url,tfile.TrainId,FileDownloader.getImpl().getSoFar(proc)).start();

            }
        });
        return view;
    }
    /**
     * Keeps the given list itself rather than a copy, then redraws the rows.
     */
    public void setLists(List<Trainfile> lists) {
        datas = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends fileName directly after "tmp1" under FileDownloader's default root, so "/a.mp4"
     * gives root/tmp1/a.mp4 and "a.mp4" gives root/tmp1a.mp4. Both paths are canonicalized, and
     * the target must lie strictly inside the root. For example, "/../../x" resolves to root's
     * parent/x and returns null. An IOException during canonicalization also returns null.
     */
    private static String resolveSavePath(String fileName) {
        String root = FileDownloadUtils.getDefaultSaveRootPath();
        String target = root + File.separator + "tmp1" + fileName;
        try {
            String base = new File(root).getCanonicalPath();
            String canonical = new File(target).getCanonicalPath();
            if (!canonical.startsWith(base + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return target;
    }
    /**
     * Id of the most recently started task; 0 until a download starts.
     */
    int downloadId1;

    /**
     * Returns a Runnable rather than pausing directly, so the caller decides when the pause runs;
     * it pauses whatever task downloadId1 names when it runs.
     */
    public Runnable aproc() {
        return new Runnable() {
            @Override
            public void run() {
                FileDownloader.getImpl().pause(downloadId1);
            }
        };
    }
    /**
     * Deletes the partial file at savePath1 only while the bar is below its max. With max 1000,
     * progress 400 deletes the file and 1000 keeps it. progressBar is the bar from the latest
     * download dialog, or the constructor's bar if no download has started.
     */
    public Runnable bproc() {
        return new Runnable() {
            @Override
            public void run() {
                if(progressBar.getProgress()<progressBar.getMax()) {
                    File file = new File(savePath1);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        };
    }

    DialogHandler appdialog ;
    /**
     * Each call inflates a new dialog layout and replaces the progressBar field with that dialog's
     * bar. The ViewHolder1 tag gets the dialog's bar and detail text, but the speed text passed to
     * the constructor. The OK button stays disabled until the task completes.
     */
    private  BaseDownloadTask  createDownloadTask(String url, final int id, long currentpro) {
        LinearLayout myLayout =(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_progressbar, null);
        appdialog = new DialogHandler();
        progressBar = (ProgressBar)myLayout.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        Button btnC = (Button)myLayout.findViewById(R.id.btn_cancle);
        TextView vdetailTv = (TextView)myLayout.findViewById(R.id.tv_detail);
        Button btnOk = (Button)myLayout.findViewById(R.id.btn_ok);

        appdialog.ShowMessageDownload(activity, "下载", myLayout);
        ViewHolder1 tag =  new ViewHolder1(new WeakReference<>(trainListsActivity), progressBar, vdetailTv,tvSpeed,mContext,activity,btnOk,btnC);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(savePath1);
                if(file.exists()){

                }


                // Stores the bar's progress as a string under the training id and clears the load
                // flag, committing synchronously. The next download tap reads this value back, and
                // the cover tap stops using the partial file.
                SharedPreferences sp = mContext.getSharedPreferences("traindownload", Context.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                FileDownloader.getImpl().getSoFar(downloadId1);
                et.putString(String.valueOf(id), String.valueOf(progressBar.getProgress()));
                et.putBoolean("load"+ String.valueOf(id),false);
                et.commit();
                FileDownloader.getImpl().pause(downloadId1);
                appdialog.dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appdialog.dialog.dismiss();
            }
        });

        // Captured now, so a later tap that changes savePath1 does not move this task's output.
        final String path = savePath1;

        // The listener gets up to 300 progress callbacks and a speed recomputed at most every 400
        // ms; each callback casts the tag back to ViewHolder1 to update the dialog.
        return FileDownloader.getImpl().create(url)
                .setPath(path)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(
                        tag
                ).setListener(  new FileDownloadSampleListener() {

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        ((ViewHolder1) task.getTag()).updateProgress(soFarBytes, totalBytes, task.getSpeed());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        ((ViewHolder1) task.getTag()).updateError(e, task.getSpeed());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        ((ViewHolder1) task.getTag()).updatePaused(task.getSpeed());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Setting the load flag before the UI update lets the next cover tap play
                        // the local copy; the download is then reported to the server.
                        SharedPreferences sp = mContext.getSharedPreferences("traindownload", Context.MODE_PRIVATE);
                        SharedPreferences.Editor et = sp.edit();
                        et.putBoolean("load"+ String.valueOf(id),true);
                        et.commit();
                        postUserDownloadTrain(id);
                        ((ViewHolder1) task.getTag()).updateCompleted(task);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        ((ViewHolder1) task.getTag()).updateWarn();
                    }
                });
    }
    /**
     * Sends the training id, user_id, 2 and an empty string. The request runs on the IO scheduler
     * and results are handled on the main thread. The subscription is kept in mSubscriptions.
     */
    public  void postUserDownloadTrain ( int trainId )  {

        Subscription subscription = mGlobalApi.postUserDownloadTrain(trainId, user_id, 2, "")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1< UserCheckinActivity>() {
                    @Override
                    public void call(UserCheckinActivity wrap) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer< UserCheckinActivity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log text is the same for every failure of this call.
                        Timber.e(e, "quick register fail");
                        if (e instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) e;
                            String msg = "网络出问题了，请稍候再试！";
                            Response response = error.getResponse();
                            // When no HTTP response arrived, the toast shows only the base
                            // message; otherwise it adds the status code and reason.
                            if (response != null) {
                                int status = response.getStatus();
                                String reason = response.getReason();
                                msg = String.format("%s, code: %d, reason: %s", msg, status, reason);
                            }
                            Utils.ToastMessage(activity, msg);
                        } else {
                            // Any error other than a Retrofit one shows its own message instead.
                            Utils.ToastMessage(activity, String.format("保存失败 %s", e.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap   ) {
                        if (wrap != null && wrap.success) {

                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Holds one download dialog's views for the task it is tagged to. The activity is held weakly,
     * so toasts are skipped once the activity is gone.
     */
    private static class ViewHolder1 {

        private int position;
        private WeakReference<TrainListsActivity> weakReferenceContext;

        private ProgressBar pb;
        private TextView detailTv;
        private TextView speedTv;
        DialogHandler appdialog;
          Button btnO;
        Button btnCancel;
        public ViewHolder1(WeakReference<TrainListsActivity> weakReferenceContext,
                           ProgressBar pb, TextView detailTv, TextView speedTv, Context mContext, Activity activity, Button btnOk, Button btnC) {
             this.weakReferenceContext = weakReferenceContext;
             this.pb = pb;
             this.detailTv = detailTv;
             this.speedTv = speedTv;
             this.btnO = btnOk;
             this.btnCancel = btnC;
             btnO.setEnabled(false);
        }

        private void updateSpeed(int speed) {
            speedTv.setText(String.format("%dKB/s", speed));
         }

        /**
         * A total of -1 means the size is unknown, so the bar turns indeterminate. Otherwise the
         * bar tracks bytes and hides when they match, for example at 2048 of 2048.
         */
        public void updateProgress(int sofar, int total, int speed) {
            if (total == -1) {
                 pb.setIndeterminate(true);
            } else {
                 pb.setMax(total);
                pb.setProgress(sofar);

                if (total ==sofar) {
                    pb.setVisibility(View.GONE);
                }
            }
            // Speed is shown in KB/s, as reported by the task.
            updateSpeed(speed);

            if (detailTv != null) {
                detailTv.setText("下载中...");
            }
        }

        /**
         * Paused, warn and error all stop the indeterminate animation and hide the bar; warn does
         * not update the speed.
         */
        public void updatePaused(int speed) {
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

        public void updateError(Throwable ex, int speed) {
            toast(String.format("error %d %s", position, ex.getMessage()));
            updateSpeed(speed);
             pb.setIndeterminate(false);
            pb.setVisibility(View.GONE);
        }

        /**
         * The bar is hidden but still set to the final byte counts, so progress equals max and a
         * later bproc keeps the file. OK becomes usable and cancel is disabled.
         */
        public void updateCompleted(BaseDownloadTask task) {
            toast(String.format("completed %d %s", position, task.getPath()));
                if (detailTv != null) {
                    detailTv.setText("下载完成");
                }
            updateSpeed(task.getSpeed());
            pb.setVisibility(View.GONE);
            pb.setIndeterminate(false);
            pb.setMax(task.getSmallFileTotalBytes());
            pb.setProgress(task.getSmallFileSoFarBytes());
            btnO.setEnabled(true);
            btnCancel.setEnabled(false);
         }

        /**
         * Shows the toast only while the activity is still referenced.
         */
        private void toast(String msg) {
            if (weakReferenceContext != null && weakReferenceContext.get() != null) {
                Toast.makeText(weakReferenceContext.get(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Makes the same dialog updates as the listener in createDownloadTask, but writes no
     * preferences and sends no server report.
     */
    FileDownloadSampleListener downloadSampleListener = new FileDownloadSampleListener() {

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            ((ViewHolder1) task.getTag()).updateProgress(soFarBytes, totalBytes, task.getSpeed());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            ((ViewHolder1) task.getTag()).updateError(e, task.getSpeed());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            ((ViewHolder1) task.getTag()).updatePaused(task.getSpeed());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            ((ViewHolder1) task.getTag()).updateCompleted(task);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
            ((ViewHolder1) task.getTag()).updateWarn();
        }
    };
    /**
     * Looks up the same row views as getView, plus the ll_container layout.
     */
    static

    class ViewHolder extends UltimateRecyclerviewViewHolder {
         TextView tvTitle;
         TextView tvMunber;
         TextView tvTime;
         ImageView tvDown;
        LinearLayout llContainer;
         ImageView ivCover;

            ViewHolder(View view) {
                super(view);
                tvTime = (TextView) view.findViewById(R.id.tv_times);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvMunber = (TextView) view.findViewById(R.id.tv_munber);
                tvDown = (ImageView)view.findViewById(R.id.tv_down);
                ivCover = (ImageView) view.findViewById(R.id.iv_cover);
                llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
            }
        }
    /**
     * Callback taking the clicked view and its list position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    }
