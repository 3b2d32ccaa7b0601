/*
 * Lists training files that are already on the device and opens them when the user taps play. Each
 * row shows an icon chosen by file type, the title, a formatted size and a duration. On a play tap
 * the code rebuilds the local path that the download list saves to, checks that the file exists
 * and lies under the downloader's save root, and then starts a viewer activity chosen by file
 * type. The data list is the caller's own object when one is given, so setLists, clear, append and
 * appendtrain change it in place and then notify the RecyclerView.
 */
package com.telvator.welearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.PdfShowActivity;
import com.telvator.welearning.activity.VideoPlayerActivity;
import com.telvator.welearning.activity.VoicePlayerActivity;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.StringUtils;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrainFileDownAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    private int iStatus = 0;
    /**
     * Holds the local path built on the most recent play tap; every row's listener writes this one
     * field.
     */
    String savePath1 = "";
    /**
     * Never null after construction; when the caller passes a list, that same object is kept
     * rather than a copy.
     */
    private java.util.List<Trainfile> datas;
    private Context mContext;
    private WrapUserModel.User loginUser;
    Activity activity;

    /**
     * A null list becomes an empty ArrayList so counting and binding work at once; tactivity hosts
     * the dialog and the started viewer activities.
     */
    public TrainFileDownAdapter(Context context, java.util.List<Trainfile> lists, WrapUserModel.User user, int Status, Activity tactivity) {
        this.mContext = context;
        if (lists == null) {
            this.datas = new ArrayList<>();
        } else {
            datas = lists;
        }
        this.loginUser = user;
        this.iStatus = Status;
        activity = tactivity;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_list,parent, false);
        return new ViewHolder(view);
    }
    @Override
    public int getAdapterItemCount() {
        // Counts data items only; the base class adds any header or footer to getItemCount.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only positions within both the item count and the data list. When a custom header
        // is set, position 0 belongs to the header and is skipped, and each later row shows the item before it.
        if (position < getItemCount() && (customHeaderView != null ? position <= getAdapterItemCount() : position < getAdapterItemCount()) && (customHeaderView == null || position > 0)) {
            Trainfile trainfile = datas.get(customHeaderView != null ? position - 1 : position);
            spreadData((ViewHolder) holder, trainfile);
        }
    }

    /**
     * Runs on every bind because holders are recycled, so each call replaces the listeners and
     * contents left by the row's previous item.
     */
    private void spreadData(final ViewHolder holder, final Trainfile trainfile) {
        holder.llContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });

        // The type match is case-sensitive and calls equals on FileType, so a null type throws and
        // a type of "PDF" gets the play icon.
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
        // setsecond receives an empty string along with the file's seconds, and its result is the
        // text shown in the time field.
        settime= StringUtils.setsecond(settime,trainfile.FileSecond);
        holder.tvTime.setText(settime);
            // The progress bar is hidden and play is shown on every bind, since rows in this list
            // never track a download.
            holder.probar.setVisibility(View.GONE);
            holder.tvPlay.setVisibility(View.VISIBLE);
            holder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        String url = BuildConfig.END_POINT;

                        // The name is root + separator + "tmp1" + FileName with no separator after
                        // the prefix; for FileName "a.mp4" this gives <root>/tmp1a.mp4. The
                        // download list builds the same name, so files saved there are found here.
                        savePath1= FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmp1" + trainfile.FileName;
                        url=url + trainfile.FileName;
                        String path=url;
                         File file=new  File(savePath1);
                        Boolean palyflag=true;
                        // Both checks must pass: the file exists, and its canonical path lies
                        // under the save root. A name that resolves elsewhere, such as one with
                        // "../", shows the dialog and opens nothing.
                        if (file.exists() && isInsideSaveRoot(savePath1)){
                            path=savePath1;
                        }else
                        {
                            palyflag=false;
                            DialogHandler appdialog = new DialogHandler();
                            appdialog.ShowMessage(activity,"此文件本地不存在，请重新下载","确定");
                        }

                    if (palyflag) {
                        // The receiving activity reads TrainId, filepath, fileName and ifromflag
                        // from these extras.
                        Bundle bundle = new Bundle();
                        bundle.putInt("TrainId", trainfile.TrainId);
                        bundle.putString("filepath", path);

                        bundle.putString("fileName", trainfile.FileTitle);
                        bundle.putInt("ifromflag", 0);
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        // PDFs open in PdfShowActivity, "mp3" in VoicePlayerActivity, every other type in
                        // VideoPlayerActivity.
                        if (trainfile.FileType.equals("pdf")) {
                            intent = new Intent(mContext, PdfShowActivity.class);
                        }
                        else if (trainfile.FileType.equals("mp3")) {
                            intent = new Intent(mContext, VoicePlayerActivity.class);
                        }
                        else
                        {
                            intent = new Intent(mContext, VideoPlayerActivity.class);
                        }
                            intent.putExtras(bundle);
                            // Request code 20 lets the host activity recognise the result in
                            // onActivityResult; the bundle is also passed as the options argument.
                            ActivityCompat.startActivityForResult(activity, intent, 20, bundle);
                        }
                    }
            });
    }


    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Requiring root plus a
     * separator as the prefix rejects the root itself and siblings such as "<root>2/x". Any
     * IOException counts as outside.
     */
    private static boolean isInsideSaveRoot(String path) {
        try {
            String root = new File(FileDownloadUtils.getDefaultSaveRootPath()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // All rows share header id 0, and onCreateHeaderViewHolder returns null, so no section
        // headers are built.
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

    /**
     * Swaps in the caller's list without copying it and redraws every row.
     */
    public void setLists(java.util.List<Trainfile> lists) {
        datas = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // The size is read before clearing so the removed range covers every old item.
        int size = datas.size();
        datas.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void append(java.util.List<Trainfile> lists) {
        // The old size marks where the new items begin; with 5 items and 3 appended, the insert is
        // reported as 3 items from position 5.
        int start = datas.size();
        datas.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }

    /**
     * Caches the views of item_file_list once per holder so that binding does not search the view
     * tree again.
     */
    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        TextView tvTime,tvTitle,tvMunber;
        ImageView tvDown,ivCover,tvPlay;
        LinearLayout llContainer;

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
        }
    }

    /**
     * Adds one file unless an item with the same TrainId is already present. For existing ids [4,
     * 7], appending 7 changes nothing, while appending 9 adds it at position 2 and notifies one
     * insertion there.
     */
    public void appendtrain(Trainfile trainfile) {
        int start = datas.size();
        boolean ishave = false;
        if (start > 0) {
            for (int i = 0; i < start; i++) {
                Trainfile ctrain = datas.get(i);
                if (ctrain.TrainId == trainfile.TrainId) {
                    ishave = true;
                }
            }
        }
        if (ishave == false) {
            datas.add(trainfile);
            notifyItemRangeInserted(start, 1);
        }
    }
}
