/*
 * Lists training files not yet downloaded and downloads them with the FileDownloader library. Each
 * row's download button starts a task that saves under the downloader's save root, and a per-task
 * ViewHolder1 tag drives the row's progress bar. The loading icon pauses that task. When a
 * download completes, the code writes a SharedPreferences flag for the TrainId and reports the
 * download to the server through GlobalApi. When the server reports success, the row is removed
 * and the host activity's TrainFileFragment is handed the file. The constructor builds the HTTP
 * stack from HttpModule and needs the host to be a TrainDownLoadListsActivity.
 */
package com.telvator.welearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.TrainDownLoadListsActivity;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.fragment.TrainFileFragment;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.StringUtils;
import com.telvator.welearning.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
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

public class TrainFileUnDownAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    private int iStatus = 0;
    String savePath1 = "";
    /**
     * These four fields are the network stack: the account manager supplies the user id, the
     * RestAdapter creates mGlobalApi, and mSubscriptions collects the report calls.
     */
    private AccountManager mAccountManager;
    private CompositeSubscription mSubscriptions;
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    /**
     * The same object as activity, cast so that reset and the download tags can use its fragment
     * manager.
     */
    TrainDownLoadListsActivity trainDownLoadListsActivity;

    /**
     * Read once at construction and sent with every download report.
     */
    int user_id = 0;
    java.util.List<Trainfile> datas;
    private Context mContext;
    private WrapUserModel.User loginUser;
    Activity activity;

 /**
  * The cast to TrainDownLoadListsActivity throws ClassCastException for any other host, and
  * mAccountManager.getUser() must return a user when the adapter is built.
  */
 public TrainFileUnDownAdapter(Context context, java.util.List<Trainfile> lists, WrapUserModel.User user, int Status, Activity tactivity) {
        this.mContext = context;
        if (lists == null) {
            this.datas = new ArrayList<>();
        } else {
            datas = lists;
        }
        this.loginUser = user;
        this.iStatus = Status;
        activity = tactivity;
        trainDownLoadListsActivity = (TrainDownLoadListsActivity) tactivity;
     mSubscriptions = new CompositeSubscription();
     HttpModule mHttpModule=new HttpModule(activity);
     mAccountManager =mHttpModule.providesAccountManager();
     user_id=mAccountManager.getUser().id;
     mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
     mGlobalApi = mRestAdapter.create(GlobalApi.class);
     downloadId1=0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_list,parent, false);
        return new ViewHolder(view);
    }
    @Override
    public int getAdapterItemCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only positions within both the item count and the data list. When a custom header
        // is set, position 0 belongs to the header and is skipped, and each later row shows the item before it.
        if (position < getItemCount() && (customHeaderView != null ? position <= getAdapterItemCount() : position < getAdapterItemCount()) && (customHeaderView == null || position > 0)) {
            Trainfile trainfile = datas.get(customHeaderView != null ? position - 1 : position);
            spreadData((ViewHolder) holder, trainfile,position);
        }
    }

    /**
     * pos is the adapter position, header included; it is used only to label the toasts of the
     * row's download task.
     */
    private void spreadData(final ViewHolder holder, final Trainfile trainfile,int pos) {
        holder.llContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });

        if (trainfile.FileType.equals("pdf")){
            Picasso.with(mContext).load(R.drawable.documentpdf).into(holder.ivCover);
        }
        else
        {
            Picasso.with(mContext).load(R.drawable.play).into(holder.ivCover);
        }
        holder.tvTitle.setText(trainfile.FileTitle);
        String setfile=StringUtils.FormetFileSize(trainfile.FileSize);
        holder.tvMunber.setText(setfile);
        String settime="";
        settime= StringUtils.setsecond(settime,trainfile.FileSecond);
        holder.tvTime.setText(settime);
            // Rows here offer only download, so play is hidden and the download button shown.
            holder.tvPlay.setVisibility(View.GONE);
            holder.tvDown.setVisibility(View.VISIBLE);
            String savePath= FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmp1" + trainfile.FileName;

            holder.probar.setVisibility(View.GONE);
            File file=new  File(savePath);
            // Flags live in the "traindownload" preferences under "load" + TrainId, and an absent
            // key reads as true.
            SharedPreferences sp = mContext.getSharedPreferences("traindownload", Context.MODE_PRIVATE);
            boolean proc=sp.getBoolean("load"+String.valueOf(trainfile.TrainId),true);
            if (file.exists()&&proc==true)
            {
                holder.tvDown.setVisibility(View.VISIBLE);
                holder.tvLoading.setVisibility(View.GONE);
            }else
            {
                // Whichever branch runs, the loading icon is hidden on bind, so a recycled row
                // does not show the pause control of another item.
                holder.tvLoading.setVisibility(View.GONE);
            }

        holder.tvDown.setOnClickListener(new View.OnClickListener()
           {
            @Override
            public void onClick(View v) {
                String url = BuildConfig.END_POINT;

                savePath1 = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmp1" + trainfile.FileName;
                url=url + trainfile.FileName;
                // Climbs two parents from the tapped button to the row layout. This depends on
                // item_file_list nesting tv_down two levels below a LinearLayout; otherwise the
                // cast throws.
                LinearLayout pv=(LinearLayout)v.getParent().getParent();
                ImageView tv_down=(ImageView)pv.findViewById(R.id.tv_down);
                ImageView view=(ImageView)pv.findViewById(R.id.tv_loading);
                tv_down.setVisibility(View.GONE);
                tv_down.setVisibility(View.VISIBLE);
                // A download starts only when the save path resolves inside the downloader's save
                // root; otherwise the tap changes nothing else.
                Boolean donflag=isInsideSaveRoot(savePath1);
                if (donflag==true)
                {
                    holder.tvDown.setVisibility(View.GONE);
                    holder.tvLoading.setVisibility(View.VISIBLE);
                    holder.probar.setVisibility(View.VISIBLE);
                    // start() returns the task id. The id goes into the loading icon's tag so that
                    // tapping that icon pauses this row's task rather than the last one started.
                    downloadId1=createDownloadTask(url,trainfile.TrainId,savePath1,holder.probar,pos)
                            .start();
                    holder.tvLoading.setTag(downloadId1);
                }
            }
        });

        // Tapping the loading icon restores the download button, hides the bar and pauses the task
        // that this row started.
        holder.tvLoading.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                holder.tvDown.setVisibility(View.VISIBLE);
                holder.tvLoading.setVisibility(View.GONE);
                holder.probar.setVisibility(View.GONE);
                // The tag is the id stored when the download began, unboxed to int for pause.
                FileDownloader.getImpl().pause((int) v.getTag());
            }
        });

    }
    /**
     * Last task id started from any row; the id for each row is kept in that row's loading icon
     * tag.
     */
    int downloadId1;
    /**
     * Pauses every task of the shared FileDownloader instance, not only those started by this
     * adapter.
     */
    public void  downpause()
    {
        FileDownloader.getImpl().pauseAll();
    }

    private static boolean isInsideSaveRoot(String path) {
        try {
            String root = new File(FileDownloadUtils.getDefaultSaveRootPath()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The ViewHolder1 tag travels with the task, so each listener callback finds the right
     * progress bar. Progress is reported at most 300 times per task, and speed is recalculated at
     * most every 400 ms.
     */
    private BaseDownloadTask createDownloadTask(String url, final int id, String savepath, ProgressBar progressBar, int pos) {

            // The activity is held through a WeakReference so a running task does not keep it
            // alive; toasts are skipped once it is gone.
            ViewHolder1 tag = new ViewHolder1(new WeakReference<>(trainDownLoadListsActivity), progressBar, mContext, activity, pos);
            return FileDownloader.getImpl().create(url)
                    .setPath(savepath)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setTag(tag)
                    .setListener(new FileDownloadSampleListener() {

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
                            // The completion flag is committed synchronously before the server
                            // report, so a later bind sees it even if the report fails.
                            SharedPreferences sp = mContext.getSharedPreferences("traindownload", Context.MODE_PRIVATE);
                            SharedPreferences.Editor et=sp.edit();
                            et.putBoolean("load"+String.valueOf(id),true);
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
     * Reports a finished download with the train id, user id, the value 2 and an empty string. The
     * call runs on the io scheduler, and results are delivered on the main thread. On success,
     * every row with that TrainId is removed through reset.
     */
    public void postUserDownloadTrain(final int trainId) {
        Subscription subscription = mGlobalApi.postUserDownloadTrain(trainId, user_id, 2, "")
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
                        Timber.e(e, "quick register fail");
                        if (e instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) e;
                            // When the server answered, the base message gains the status and
                            // reason, e.g. "<message>, code: 500, reason: <reason>"; without a
                            // response the message stays as it is.
                            String msg = "网络出问题了，请稍候再试！";
                            Response response = error.getResponse();
                            if (response != null) {
                                int status = response.getStatus();
                                String reason = response.getReason();
                                msg = String.format("%s, code: %d, reason: %s", msg, status, reason);
                            }
                            Utils.ToastMessage(activity,msg);
                        }
                        else{
                            Utils.ToastMessage(activity, String.format("保存失败 %s", e.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        if (wrap != null && wrap.success && datas != null) {
                            // Scans from the end so that a removal in reset does not shift indices
                            // still to be visited. For ids [3, 5, 3] and trainId 3, index 2 goes
                            // first and then index 0, leaving [5].
                            for (int i = datas.size() - 1; i >= 0; i--) {
                                Trainfile tmp = datas.get(i);
                                if (tmp.TrainId == trainId) {
                                   reset(i);
                                }
                            }
                        }
                    }
                });

        // Kept in the composite so that the subscription can be unsubscribed together with any
        // others.
        mSubscriptions.add(subscription);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void updateAuction(int id, int status, boolean refund_processing) {
        int pos = -1;
        for (int i = 0; i < getItemCount(); i++) {
            Trainfile trainfile = datas.get(i);
        }
        notifyItemChanged(pos);
    }

    public void setLists(java.util.List<Trainfile> lists) {
        datas = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        int size = datas.size();
        datas.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * pos is an index into datas, not an adapter position. After removal the whole list is
     * redrawn. The host's fragment at R.id.trainlist then receives the removed file through
     * refeshform, so that fragment must exist and be a TrainFileFragment.
     */
    public void reset(int pos){
        Trainfile trfile=datas.get(pos);
        datas.remove(pos);
        notifyDataSetChanged();
        TrainFileFragment fm=(TrainFileFragment) ((TrainDownLoadListsActivity)activity).getSupportFragmentManager().findFragmentById(R.id.trainlist);
        fm.refeshform(trfile);
    }

        public void append(java.util.List<Trainfile> lists) {
        // The old size marks the start of the inserted range, as in the download list's append.
        int start = datas.size();
        datas.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }

    /**
     * Same row views as the download list, plus tvLoading, which both shows that a download is
     * running and acts as its pause button.
     */
    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        TextView tvTime,tvTitle,tvMunber;
        ImageView tvDown,ivCover,tvPlay;
        LinearLayout llContainer;
        ImageView tvLoading;
        ProgressBar probar;
        ViewHolder(View view) {
            super(view);
            tvTime = (TextView)view.findViewById(R.id.tv_times);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvMunber = (TextView)view.findViewById(R.id.tv_munber);
            tvDown = (ImageView) view.findViewById(R.id.tv_down);
            ivCover = (ImageView)view.findViewById(R.id.iv_cover);
            tvPlay = (ImageView)view.findViewById(R.id.tv_play);
            llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
            probar = (ProgressBar)view.findViewById(R.id.progressBar);
            tvLoading=(ImageView)view.findViewById(R.id.tv_loading);
        }
    }

    /**
     * UI helper stored as a download task's tag; it holds the row's progress bar and the position
     * shown in its toasts.
     */
    private static class ViewHolder1 {
        private WeakReference<TrainDownLoadListsActivity> weakReferenceContext;
        private ProgressBar pb;
        private int position;
         public ViewHolder1(WeakReference<TrainDownLoadListsActivity> weakReferenceContext, ProgressBar pb, Context mContext, Activity activity, int position) {
                this.weakReferenceContext = weakReferenceContext;
            this.pb = pb;
            this.position = position;
        }

        private void updateSpeed(int speed) {

        }

        /**
         * A total of -1 means the size is unknown, so the bar spins. Otherwise it fills
         * proportionally and hides once sofar equals total; 512 of 1024 shows half full.
         */
        public void updateProgress(int sofar, int total, int speed) {

            if (total == -1) {
                pb.setIndeterminate(true);
            } else {
                pb.setMax(total);
                pb.setProgress(sofar);
                if(total==sofar)
                {pb.setVisibility(View.GONE);}
            }
            updateSpeed(speed);
        }

        /**
         * Pausing clears the indeterminate state and hides the bar, so the next start does not
         * begin spinning.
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

        /**
         * Shows the position and the exception message, then hides the bar just as a pause does.
         */
        public void updateError(Throwable ex, int speed) {
            toast(String.format("error %d %s", position, ex.getMessage()));
            updateSpeed(speed);
            pb.setIndeterminate(false);
            pb.setVisibility(View.GONE);
        }

        /**
         * Sets max and progress from the task's small-file byte counters after hiding the bar, so
         * a later show starts from the final values.
         */
        public void updateCompleted(BaseDownloadTask task) {
            toast(String.format("completed %d %s", position, task.getPath()));
            updateSpeed(task.getSpeed());
            pb.setVisibility(View.GONE);
            pb.setIndeterminate(false);
            pb.setMax(task.getSmallFileTotalBytes());
            pb.setProgress(task.getSmallFileSoFarBytes());
        }

        private void toast(String msg) {
            // Skips the toast when no activity was given or it has been collected.
            if (weakReferenceContext == null || weakReferenceContext.get() == null) {
                return;
            }
            Toast.makeText(weakReferenceContext.get(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
