/*
 * Drives the left pane of a two-pane scene picker. Each row shows a scene's name and picture, and
 * tapping a row highlights it and rebuilds the right-hand sub scene adapter. Rows store their
 * position as the view tag, and the shared click listener reads that tag back. changeItemColor
 * moves the white background from the previously highlighted view to the tapped one, and
 * setSelectedPosition swaps a fresh SceneRightAdapter into the right ListView. Highlight state
 * lives in selectedPos, itemView and firststate, which getView also reads when rebinding rows.
 */
package com.telvator.welearning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.bean.Scene;
import com.telvator.welearning.bean.SubScene;
import com.telvator.welearning.bean.WrapAuction;
import com.telvator.welearning.bean.WrapUserModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SceneLeftAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Scenes shown in this list. The reference given to a constructor is kept rather than copied,
     * so clear and append change the caller's list.
     */
    private List<Scene> datas;
    /**
     * Sub scenes of the currently selected scene, reloaded on every selection.
     */
    private List<SubScene> datasRight;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private WrapUserModel.User loginUser;

    /**
     * -1 means no row has been selected yet; afterwards it holds the tapped row's tag.
     */
    private int selectedPos = -1;

    private int normalDrawbleId = -1;

    WrapAuction.Auction selectedDrawble;

    private SceneRightAdapter adapterRight;

    private ListView ListViewRight;

    public SceneLeftAdapter(Context context, List<Scene> datas, int selectedPos, int normalDrawbleId, SceneRightAdapter adapterRight, ListView ListViewRight) {
        this.mContext = context;
        this.datas = datas;
        this.normalDrawbleId = normalDrawbleId;
        this.adapterRight = adapterRight;
        this.ListViewRight = ListViewRight;
        init();
    }

    /**
     * Unlike the six-argument form, this accepts a null list by substituting an empty one. It also
     * stores the user that setSelectedPosition hands to each SceneRightAdapter it creates.
     */
    public SceneLeftAdapter(Context context, List<Scene> lists, WrapUserModel.User wrapuser) {
        this.mContext = context;
        if (lists == null)
            this.datas = new ArrayList<>();
        else
            this.datas = lists;
        this.loginUser = wrapuser;
        pViewlist = new ArrayList<View>();
        init();
    }

    private void init() {
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the row's position, written by getView.
                selectedPos = (int) view.getTag();
                changeItemColor(view);
                // changeItemColor repaints the row at once. setSelectedPosition then rebuilds the
                // right adapter and refreshes this list, so rebinds keep the same row white.
                setSelectedPosition(selectedPos);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);

                    // Runs only when a listener is set; by this point adapterRight is the adapter
                    // that setSelectedPosition just created.
                    datasRight = datas.get(selectedPos).SubScenes;
                    adapterRight.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Row view currently painted white, kept so the next tap can clear it.
     */
    View itemView;

    public void changeItemColor(View v) {

        if (itemView == null) {
            itemView = v;
            v.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // Color.alpha(0) evaluates to 0, a fully transparent colour, which removes the old
            // highlight.
            itemView.setBackgroundColor(Color.alpha(0));
            v.setBackgroundColor(Color.parseColor("#ffffff"));
            itemView = v;
        }
    }

    public void setSelectedPosition(int pos) {

        // Only the upper bound is checked; positions taken from row tags are never negative.
        if (datas != null && pos < datas.size()) {
            selectedPos = pos;

            datasRight = datas.get(selectedPos).SubScenes;

            // the right-hand list is rebuilt for the sub scenes of the selected scene
            adapterRight = new SceneRightAdapter(mContext, datasRight, loginUser, datas.get(selectedPos).MainSceneId);
            // Only the six-argument constructor sets ListViewRight; without it there is no right list to fill.
            if (ListViewRight != null)
                ListViewRight.setAdapter(adapterRight);
            adapterRight.notifyDataSetChanged();
            // Rebinding every row makes getView repaint backgrounds from the new selectedPos.
            this.notifyDataSetChanged();
        }
    }

    public View getViewByPosition(int pos, ListView listView) {
        return null;
    }

    public void setSelectedPositionNoNotify(int pos) {
        selectedPos = pos;
        datas.get(pos);
    }

    public int getSelectedPosition() {
        return -1;
    }

    public void setTextSize(float textSize) {
    }

    public List<View> pViewlist = new ArrayList<View>();
    int firststate = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view;
        if (convertView == null) {
            view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_scene_listview, parent, false);
        } else {
            view = (LinearLayout) convertView;
        }

        Scene scene = datas.get(position);

        ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        TextView tv_scene_title = (TextView) view.findViewById(R.id.tv_scene_title);
        tv_scene_title.setText(scene.SceneName);

        // The picture URL is END_POINT followed directly by Picture with no separator, so Picture
        // must already be relative to that endpoint.
        if (scene.Picture != null) {
            String url = BuildConfig.END_POINT;
            url = url+scene.Picture;
            Picasso.with(mContext).load(url).into(iv_cover);
        } else {
            // Loading a null path clears the image view and cancels any pending load, so a
            // recycled row does not keep another scene's picture.
            Picasso.with(mContext).load((String) null).into(iv_cover);
        }

        // The click listener reads this tag back as the selected position.
        view.setTag(position);

        // the first item starts out highlighted
        if (position == 0 && firststate == 0) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            itemView = view;
            // Because this is set to 1, the default highlight is applied only on the first bind of
            // row 0. Later binds highlight the selected row alone, so a recycled row loses it.
            firststate = 1;
        } else {
            // Example: with selectedPos 2, row 2 turns white and every other row becomes
            // transparent.
            view.setBackgroundColor(position == selectedPos ? Color.parseColor("#ffffff") : Color.alpha(0));
        }

        view.setOnClickListener(onClickListener);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public int getCount() {
        // The six-argument constructor stores its list unchecked, so that list must not be null.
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

    public void setLists(List<Scene> lists) {
        // Swaps the list without notifying; call notifyDataSetChanged afterwards.
        this.datas = lists;
    }

    /**
     * Empties the shared list without notifying the list view.
     */
    public void clear() {

        int size = datas.size();
        datas.clear();
    }

    /**
     * Adds to the end without notifying; a null argument throws from addAll.
     */
    public void append(List<Scene> lists) {

        int start = datas.size();
        datas.addAll(lists);
    }
}
