/*
 * Supplies offline activity rows to an UltimateRecyclerView list, inflating item_offline_list for
 * each TelvaTorActivity and showing its title, a shortened start time and its address. Tapping a
 * row sets the cur_stickpager preference and opens OfflineItemDetailActivity with the activity and
 * its ActivityId. Header positions are skipped when binding in the same way as the review adapter,
 * and setLists, clear and append change the backing list with matching change notices.
 */
package com.telvator.welearning.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.welearning.R;
import com.telvator.welearning.activity.OfflineItemDetailActivity;
import com.telvator.welearning.bean.TelvaTorActivity;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.PreferencesUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfflineListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Never null after construction; a non-null list is held by reference, so clear and append
     * change the caller's list.
     */
    private List<TelvaTorActivity> datas;
    private Context mContext;
    private int Status = 0;
    private WrapUserModel.User loginUser;
    public OfflineListAdapter(Context context, List<TelvaTorActivity> lists, WrapUserModel.User user , int Status) {
        mContext = context;
        if (lists == null) {
            datas = new ArrayList<>();
        } else {
            datas = lists;
        }
        this.loginUser = user;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_offline_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a custom header, position 0 is the header and data starts at position 1, so 4 items
        // fill positions 1 to 4; other positions bind nothing.
        if (position >= getItemCount() || (customHeaderView != null ? position > datas.size() : position >= datas.size()) || (customHeaderView != null && position <= 0)) {
            //Return this is maybe header footer or customView

        } else {

            final TelvaTorActivity offline = datas.get(customHeaderView != null ? position - 1 : position);
            spreadData((ViewHolder) holder, offline);
        }
    }

    private void spreadData(ViewHolder holder, final TelvaTorActivity offline) {
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the detail screen is started, so it is already
                // set when that screen is created.
                PreferencesUtils.putBoolean(mContext, "cur_stickpager" , true);
                Bundle bundle = new Bundle();
                // The detail screen gets the whole activity as a Parcelable under the
                // telvator.welearning key and its id separately.
                bundle.putParcelable("telvator.welearning", offline);
                bundle.putInt("ActivityId", offline.ActivityId);
                Intent intent = new Intent(mContext, OfflineItemDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        holder.tvTitle.setText(offline.Title);
        String vtime = "";
        // Keeps the first 10 characters of a longer StartTime; a value of 10 characters or fewer
        // leaves the time blank, and StartTime must be non-null.
        if(offline.StartTime.length() > 10){
            vtime = offline.StartTime.substring(0 , 10);
        }
        holder.tvTime.setText(vtime);
        holder.tvStatus1.setText(offline.Address);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent){
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position){

    }

    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvStatus1;
        TextView tvStatus2;
        TextView tvStatus3;
        ImageView ivCover;
        LinearLayout llContainer;

        ViewHolder(View view) {
            super(view);

            tvTime = (TextView) view.findViewById(R.id.tv_times);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvStatus1 = (TextView) view.findViewById(R.id.tv_address);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }

    public void updateAuction(int id, int status, boolean refund_processing) {
        int pos = -1;
        for(int i = 0; i < getItemCount(); i++) {
            TelvaTorActivity offline = datas.get(i);
        }
        notifyItemChanged(pos);
    }


    public void setLists(List<TelvaTorActivity> lists) {
        datas = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // The size is read before clearing so the removed range covers every old row.
        int size = datas.size();
        datas.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void append(List<TelvaTorActivity> lists) {
        // New rows are reported from the old end, so 4 existing plus 2 appended are inserted at
        // positions 4 and 5.
        int start = datas.size();
        datas.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
