/*
 * Binds Train records to rows of an UltimateRecyclerView. Each row shows a cover image, the name,
 * favourite and review counts, and the type text with a type icon, plus a label when learn status
 * is 2. Tapping a row sets the cur_stickpager preference and opens TrainListsActivity for result
 * with request code 20. The intent carries the train's id, its name and the status passed to the
 * constructor. updateTrain, setLists, clear and append change the list and send the matching
 * RecyclerView notifications.
 */
package com.telvator.welearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.TrainListsActivity;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.PreferencesUtils;
import com.lid.lib.LabelImageView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SceneListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Train> datas;
    private WrapUserModel.User loginUser;
    /**
     * Resources used to load the type icons in spreadData.
     */
    Resources sour;
    /**
     * Activity on which startActivityForResult is called, so its onActivityResult receives request
     * code 20.
     */
    Activity activity;

    /**
     * Sent to TrainListsActivity as fromflag.
     */
    int status = -1;

    public SceneListAdapter(Context context, List<Train> lists, WrapUserModel.User wrapuser, Resources sour1,Activity tactivity, int tstatus) {
        this.mContext = context;
        if (lists == null)
            this.datas = new ArrayList<>();
        else
            this.datas = lists;
        this.loginUser = wrapuser;
        this.sour = sour1;
        this.activity = tactivity;
        this.status = tstatus;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scene_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {

        // A null list counts as zero items.
        return datas!=null?datas.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binds only positions inside the data list. When a custom header view is set, row 0 is
        // left unbound and each later row shows the item before it.
        if (position < getItemCount() && (customHeaderView != null ? position <= datas.size() : position < datas.size()) && (customHeaderView == null || position > 0)) {

            // Example: with a header, position 3 binds datas[2]; without a header it binds
            // datas[3].
            final Train train = datas.get(customHeaderView != null ? position - 1 : position);

            spreadData((ViewHolder) holder, train);

        }
    }

    private void spreadData(ViewHolder holder,final Train train) {

        // A new listener is set on every bind, so the captured train always matches the row's
        // current item.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PreferencesUtils.putBoolean(mContext,"cur_stickpager",true);

                Bundle b = new Bundle();
                b.putInt("TrainId", train.TrainId);
                b.putString("TrainName", train.TrainName);
                b.putInt("fromflag", status);
                Intent intent = new Intent(mContext, TrainListsActivity.class);
                intent.putExtras(b);
                // Request code 20 identifies this launch in onActivityResult. The same bundle is
                // passed both as extras and as the options argument.
                ActivityCompat.startActivityForResult(activity, intent,20,b);
            }
        });

        // The URL is END_POINT followed directly by Picture, so Picture must be relative to that
        // endpoint. A null path clears the cover instead.
        if (train.Picture != null ) {
                String url = BuildConfig.END_POINT;
                url = url+train.Picture;
                Picasso.with(mContext).load(url).into(holder.ivCover);
        } else {
            Picasso.with(mContext).load((String) null).into(holder.ivCover);
        }

        // The label is set or cleared on every bind, so a recycled holder never keeps the label of
        // another train.
        if(train.TrainLearnStatus == 2){
            holder.ivCover.setLabelText("已学");
        }else{
            holder.ivCover.setLabelText(null);
        }
        holder.tvTitle.setText(train.TrainName);

        // tvStatus1 shows FavorityCount and tvTime shows ReviewCount.
        holder.tvStatus1.setText(String.valueOf(train.FavorityCount));
        holder.tvTime.setText(String.valueOf(train.ReviewCount));
        holder.tvTrain.setText(train.TrainTypeText);

        // icon_15 is the default, so any type other than 0, 1 and 2 shows the same icon as type 0.
        Drawable drawable = sour.getDrawable(R.drawable.icon_15);
        if(train.TrainType == 0){
            drawable= sour.getDrawable(R.drawable.icon_15);
        }else if(train.TrainType == 1){
            drawable= sour.getDrawable(R.drawable.icon_16);
        }else if(train.TrainType == 2){
            drawable= sour.getDrawable(R.drawable.icon_17);
        }

        // setCompoundDrawables draws nothing without bounds, so the bounds are taken from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tvTrain.setCompoundDrawables(drawable, null, null, null);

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

    /**
     * Looks up the row's views once, when the holder is created.
     */
    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvStatus1;
        TextView tvTrain;
        LabelImageView ivCover;
        LinearLayout llContainer;

        ViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_times);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvStatus1 = (TextView) view.findViewById(R.id.tv_address);
            ivCover = (LabelImageView) view.findViewById(R.id.iv_cover);
            llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
            tvTrain = (TextView) view.findViewById(R.id.tv_train);
        }
    }

    public void updateTrain(int TrainId, int learnStatus, boolean send_processing) {
        int idx = -1;
        // Every train with a matching id is updated. idx keeps the index of the last match, or
        // stays -1 when nothing matches.
        for (int idx2 = 0; idx2 < getAdapterItemCount(); idx2++) {
            Train train = datas.get(idx2);
            if (TrainId == train.TrainId) {
                train.TrainLearnStatus = learnStatus;
                idx = idx2;
            }
        }
        notifyItemChanged(idx);
    }

    public void setLists(List<Train> lists) {
        // The new list is used by reference and may be null. getAdapterItemCount treats null as
        // empty, but clear and append need a non-null list.
        this.datas = lists;
        notifyDataSetChanged();
    }

    public void clear() {

        // The size is read before clearing so the removed range covers the old rows; with 5 items,
        // positions 0 through 4 are reported removed.
        int size = datas.size();
        datas.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void append(List<Train> lists) {

        // start is the old size, so 10 existing items plus 4 new ones report an insert of 4 items
        // at position 10.
        int start = datas.size();
        datas.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
