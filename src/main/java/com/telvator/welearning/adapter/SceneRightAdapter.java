/*
 * Fills the right pane of the scene picker with sub scene names and opens a scene list when a row
 * is tapped. getView tags each row with its position. The click listener built in init reads that
 * tag back, packs the sub scene and its ids into a bundle and starts SceneListsActivity from the
 * stored context. It then notifies any registered OnItemClickListener. SceneLeftAdapter creates a
 * new instance through the MainSceneId constructor each time its selection changes.
 */
package com.telvator.welearning.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.welearning.R;
import com.telvator.welearning.activity.SceneListsActivity;
import com.telvator.welearning.bean.SubScene;
import com.telvator.welearning.bean.WrapAuction;
import com.telvator.welearning.bean.WrapScene;
import com.telvator.welearning.bean.WrapUserModel;

import java.util.ArrayList;
import java.util.List;

public class SceneRightAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Sub scenes shown in this pane; the list passed to a constructor is used directly, not
     * copied.
     */
    private List<SubScene> datas;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private WrapUserModel.User loginUser;

    private int selectedPos = -1;

    private int normalDrawbleId = -1;

    WrapAuction.Auction selectedDrawble;

    /**
     * Stores the list unchecked, so getCount needs it to be non-null.
     */
    public SceneRightAdapter(Context context, List<SubScene> datas, int selectedPos, int normalDrawbleId) {
        this.mContext = context;
        this.datas = datas;
        this.normalDrawbleId = normalDrawbleId;
        init();
    }

    /**
     * A null list is replaced by an empty one.
     */
    public SceneRightAdapter(Context context, List<SubScene> lists, WrapUserModel.User wrapuser,int MainSceneId) {
        this.mContext = context;
        if (lists == null)
            this.datas = new ArrayList<>();
        else
            this.datas = lists;
        this.loginUser = wrapuser;
        this.MainSceneId = MainSceneId;
        init();
    }
    private int MainSceneId;

    public SceneRightAdapter(Context context, List<SubScene> lists,
                             WrapUserModel.User wrapuser, WrapScene ws) {
        this.mContext = context;
        if (lists == null)
            this.datas = new ArrayList<>();
        else
            this.datas = lists;
        this.loginUser = wrapuser;
        wraps = ws;
        init();
    }

    private Intent intent;
    WrapScene wraps;
    private void init() {

        // a click opens the scene list of the tapped sub scene
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the row position set in getView.
                selectedPos = (int) view.getTag();

                setSelectedPosition(selectedPos);

                SubScene scene = datas.get(selectedPos);
                Bundle bundle = new Bundle();
                // The whole sub scene is sent as a Parcelable, with its MainSceneId and SubSceneId
                // also passed as plain ints. moduleflag is always 1 for launches from this
                // adapter.
                bundle.putParcelable("SubScene",scene );
                bundle.putInt("MainSceneId", scene.MainSceneId);
                bundle.putInt("SubSceneId", scene.SubSceneId);
                bundle.putInt("moduleflag",1);

                Intent intent = new Intent(mContext,SceneListsActivity.class);
                intent.putExtras(bundle);
                // No new-task flag is added, so mContext must be an Activity context.
                mContext.startActivity(intent);

                if (mOnItemClickListener != null) {
                    // Called only after the activity has been started, with the tapped position.
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };

    }

    public void setSelectedPosition(int pos) {
    }

    public void setSelectedPositionNoNotify(int pos) {

        // Only stores the position; nothing is redrawn.
        selectedPos = pos;
    }

    public int getSelectedPosition() {
        return -1;
    }

    public void setTextSize(float textSize) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view;
        if (convertView == null) {
            view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_scene_listview_right, parent, false);
        } else {
            view = (LinearLayout) convertView;
        }

        SubScene subScene = datas.get(position);
        TextView tv_scene_title = (TextView) view.findViewById(R.id.tv_scene_title_child);
        tv_scene_title.setText(subScene.SceneName);
        // The click listener reads this tag as the tapped index.
        view.setTag(position);


        if (datas != null) {
            if (position < datas.size()) {
            }
        } else {

            if (datas != null) {
            }
        }
        view.setOnClickListener(onClickListener);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public int getCount() {
        // The constructor that takes selectedPos stores its list unchecked, so a null list fails
        // here.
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

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setLists(List<SubScene> lists) {
        // Replaces the list without notifying; call notifyDataSetChanged afterwards.
        this.datas = lists;
    }

    public void clear() {

        int size = datas.size();
        datas.clear();
    }

    /**
     * Appends without notifying; a null argument throws from addAll.
     */
    public void append(List<SubScene> lists) {

        int start = datas.size();
        datas.addAll(lists);
    }
}
