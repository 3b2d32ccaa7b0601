/*
 * Supplies review rows to an UltimateRecyclerView list, inflating item_review_list for each
 * Activityreview and filling in author name, round avatar, time and emoticon-filtered content.
 * When the review's MemberId equals the logged-in user's id, a missing nickname or picture falls
 * back to that user's own name or picture. Avatars are fetched with Picasso from paths joined to
 * BuildConfig.END_POINT. setLists, clear and append change the backing list and send the matching
 * change notice.
 */
package com.telvator.welearning.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.bean.Activityreview;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.SimpleCommonUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ActivityReviewAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Never null after construction, as a null list becomes an empty one; a non-null list is held
     * by reference, so clear and append change the caller's list.
     */
    private List<Activityreview> datas;
    private Context mContext;
    private int Status = 0;
    /**
     * Read in every bind, so it must be non-null.
     */
    private WrapUserModel.User loginUser;
    public ActivityReviewAdapter(Context context, List<Activityreview> lists, WrapUserModel.User user , int Status) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_review_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a custom header, position 0 is the header and a list of 3 reviews fills positions 1
        // to 3; without one, positions 0 to 2. Positions outside that range bind nothing here.
        if (position >= getItemCount() || (customHeaderView != null ? position > datas.size() : position >= datas.size()) || (customHeaderView != null && position <= 0)) {
            //Return this is maybe header footer or customView

        } else {

            // Subtracts one for the header, so with a header position 1 reads review 0.
            final Activityreview review = datas.get(customHeaderView != null ? position - 1 : position);
            spreadData((ViewHolder) holder, review);
        }
    }

    private void spreadData(ViewHolder holder, final Activityreview review) {

        if(review.MemberId == loginUser.id){
            String name;
            if(review.NickName != null && !review.NickName.isEmpty()){
                name = review.NickName;
            }else{
                name = loginUser.name;
            }
            holder.tvTitle.setText(name);
            if(review.Picture != null && !review.Picture.isEmpty()){
                // A slash is inserted only when the path lacks one: a Picture of img/a.png or
                // /img/a.png both give END_POINT followed by /img/a.png.
                String url =BuildConfig.END_POINT;
                if(!review.Picture.startsWith("/")){
                    url =url + "/";
                }
                url = url + review.Picture;
                        Picasso.with(mContext)
                                .load(url)
                                .into(holder.ivCover);
            }else {
                // Only reached when the review has no picture; if the user has none either, the
                // image view is left as it was.
                if(loginUser.Picture != null && !loginUser.Picture.isEmpty()){
                    String url =BuildConfig.END_POINT;
                    if(!loginUser.Picture.startsWith("/")){
                        url =url + "/";
                    }
                    url = url + loginUser.Picture;
                    Picasso.with(mContext)
                            .load(url)
                            .into(holder.ivCover);
                }
            }
        }else{
            // Other members' reviews show NickName as given, with no fallback name or picture.
            holder.tvTitle.setText(review.NickName);
            if(review.Picture != null && !review.Picture.isEmpty()) {
                String url =BuildConfig.END_POINT;
                if(!review.Picture.startsWith("/")){
                    url =url + "/";
                }
                url = url + review.Picture;
                Picasso.with(mContext)
                        .load(url)
                        .into(holder.ivCover);
            }
        }
        holder.tvTime.setText(review.CreateDate);
        SimpleCommonUtils.spannableEmoticonFilter(holder.tvDescription, review.Content);
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns 0 for every position, so all rows share a single header id.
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
        TextView tvDescription;
        CircularImageView ivCover;
        LinearLayout llContainer;

        ViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_user);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);
            ivCover = (CircularImageView) view.findViewById(R.id.iv_cover);
            llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }

    public void updateAuction(int id, int status, boolean refund_processing) {
        int pos = -1;
        for(int i = 0; i < getItemCount(); i++) {
            Activityreview review = datas.get(i);
        }
        notifyItemChanged(pos);
    }


    public void setLists(List<Activityreview> lists) {
        datas = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // The size is read before clearing so the removed range covers every old row.
        int size = datas.size();
        datas.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void append(List<Activityreview> lists) {
        // New rows are reported from the old end: 5 existing plus 3 appended are inserted at
        // positions 5 to 7.
        int start = datas.size();
        datas.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
