/*
 * Feeds a RecyclerView with course reviews, one row per Trainreview, on top of the
 * UltimateRecyclerView adapter base. The review list is held by reference: setLists swaps it,
 * while clear and append change it in place and send matching range notifications.
 * onBindViewHolder maps an adapter position to a list index, skipping the custom header slot when
 * the base class has one. spreadData then copies the review's picture, date, text and score into
 * the row's cached views.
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
import com.telvator.welearning.bean.Trainreview;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.SimpleCommonUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

public class TrainReviewAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<Trainreview> datas;

    private WrapUserModel.User loginUser;

    private int Status = 0;

    /**
     * A null list is replaced by an empty ArrayList, so the size-based methods work before data
     * arrives. A non-null list is kept by reference, so clear and append later change the caller's
     * list too.
     */
    public TrainReviewAdapter(Context context, List<Trainreview> datas, WrapUserModel.User user, int Status) {
        mContext = context;
        if (datas == null) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
        this.loginUser = user;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_train_review_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Reports data rows only. A null list installed through setLists counts as zero here.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The guard rejects positions past the data. With a header, position 0 is the header and
        // rows sit at 1..size; without one, rows sit at 0..size-1. Example: a header and 3 reviews
        // bind positions 1, 2 and 3 to indices 0, 1 and 2, while positions 0 and 4 are skipped.
        if (position < getItemCount() && (customHeaderView != null ? position <= datas.size() : position < datas.size()) && (customHeaderView == null || position > 0)) {
            Trainreview review = datas.get(customHeaderView != null ? position - 1 : position);
            spreadData((ViewHolder)viewHolder, review);
        }
    }

    private void spreadData(ViewHolder holder, Trainreview review) {
        // The picture loads only when Picture is non-empty, because substring(0, 1) below needs at
        // least one character.
        if (review.Picture != null && !review.Picture.isEmpty()) {
            String url = BuildConfig.END_POINT;
            // Joins the endpoint and the path with exactly one slash: "img/a.png" and "/img/a.png"
            // both become END_POINT + "/img/a.png".
            if (!"/".equals(review.Picture.substring(0, 1))) {
                url += "/";
            }
            url += review.Picture;

            Picasso.with(mContext).load(url).into(holder.ivCover);
        }

        // Keeps the first ten characters, the date part of a "yyyy-MM-ddTHH:mm:ss" style value.
        // Shorter strings show blank, and CreateDate must be non-null.
        String vtime = "";
        if (review.CreateDate.length() >= 10)
            vtime = review.CreateDate.substring(0, 10);
        holder.tvTime.setText(vtime);
        // The reviewer name is not read from the review; every row shows the same fixed masked
        // label.
        holder.tvTitle.setText("学员***");
        // Content goes through the emoticon helper, which sets the description text.
        SimpleCommonUtils.spannableEmoticonFilter(holder.tvDescription, review.Content);
        holder.tvstar.setRating(review.Score);
    }

    /**
     * Every position reports header id 0 and no header holder is created, so no sticky-header
     * views come from this adapter.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    public void updateAuction(int auctionId, int bidCount, boolean isOwnerBid) {
        int pos = -1;
        for (int i = 0; i < this.getItemCount(); i++) {
            Trainreview trainreview = datas.get(i);
        }
        notifyItemChanged(pos);
    }

    /**
     * Replaces the list by reference and redraws all rows. A null argument would make clear and
     * append throw, though getAdapterItemCount tolerates it.
     */
    public void setLists(List<Trainreview> lists) {
        datas = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // The size is read before clearing, so the removal notice covers the old row range.
        int size = datas.size();
        datas.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void append(List<Trainreview> lists) {
        // The old size is the first inserted index. For example, 10 existing rows plus 5 appended
        // notify the range 10 to 14.
        int start = datas.size();
        datas.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }

    /**
     * Caches a row's child views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder extends UltimateRecyclerviewViewHolder {

        TextView tvTime;
        TextView tvTitle;
        TextView tvDescription;
        CircularImageView ivCover;
        LinearLayout llContainer;
        ProperRatingBar tvstar;

        /**
         * These ids must exist in item_train_review_list, which onCreateViewHolder inflates; a
         * missing id leaves its field null.
         */
        ViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_user);
            tvstar = (ProperRatingBar) view.findViewById(R.id.lowerRatingBar);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);
            ivCover = (CircularImageView) view.findViewById(R.id.iv_cover);
            llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }
}
