/*
 * Backs a ListView of categories, each row showing a title, an arrow image and a grid of its
 * sub-category names that can be folded open or shut. Tapping the arrow or the row flips the grid
 * between visible and gone and swaps the arrow icon to match, and only the first build of row 0
 * starts open. Each grid cell carries its parent row's position as text, which ItemClickListener
 * reads back to find the sub-category and open SceneListsActivity with it. A separate click
 * listener built in init tracks a highlighted row through selectedPos, itemView and the optional
 * OnItemClickListener.
 */
package com.telvator.welearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvator.welearning.R;
import com.telvator.welearning.activity.SceneListsActivity;
import com.telvator.welearning.bean.Category;
import com.telvator.welearning.bean.SubCategory;
import com.telvator.welearning.bean.SubScene;
import com.telvator.welearning.bean.WrapAuction;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.view.GridViewForScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller; the first constructor keeps it as given, so it must be
     * non-null there, while the second turns null into an empty list.
     */
    private List<Category> datas;
    private Context mContext;
    private int selectedPos = -1;
    private int normalDrawbleId = -1;
    private SceneRightAdapter adapterRight;
    WrapAuction.Auction selectedDrawble;
    /**
     * The row last given the white highlight by changeItemColor, null until the first call.
     */
    View itemView;
    private Activity activity;
    private List<SubScene> datasRight;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private ListView ListViewRight;
    private WrapUserModel.User loginUser;
    /**
     * 0 until row 0 is built once, then 1 for the adapter's lifetime.
     */
    int firstpos = 0;
    public List<View> pViewlist = new ArrayList<View>();

    public CategoryAdapter(Context context, List<Category> arrayData, int sId, int nId, SceneRightAdapter adRight, ListView mListViewRight) {
        mContext = context;
        datas = arrayData;
        normalDrawbleId = nId;
        adapterRight = adRight;
        ListViewRight = mListViewRight;
        init();
    }

    public CategoryAdapter(Context context, List<Category> lists, WrapUserModel.User user) {
        mContext = context;
        if (lists == null) {
            datas = new ArrayList<>();
        } else {
            datas = lists;
        }
        this.loginUser = user;
        pViewlist = new ArrayList<View>();
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row position from the view's tag, which getView sets to the row
                // position, so this listener only works on views with an Integer tag.
                selectedPos = (int) view.getTag();

                changeItemColor(view);
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };
    }

    public void changeItemColor(View view) {
        // On the first call there is no earlier row to reset; later calls set the previous row's
        // background to color value 0, fully transparent, before whitening the new one.
        if (itemView == null) {
            itemView = view;
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            itemView.setBackgroundColor(Color.alpha(0));
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            itemView = view;
        }
    }

    public void setSelectedPosition(int pos) {
        // Positions at or past the list size are ignored; an accepted one redraws all rows.
        if (datas != null && pos < datas.size()) {

            this.selectedPos = pos;
            notifyDataSetChanged();
        }
    }

    public View getViewByPosition(int pos, ListView listView) {
        return null;
    }

    public void setSelectedPositionNoNotify(int pos) {
        selectedPos = pos;
        Category category = datas.get(pos);
    }

    public int getSelectedPosition() {
        return -1;
    }

    public void setTextSize(float tSize) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout view = null;

        // Reuses the recycled row when given; the row layout must have a LinearLayout root for the
        // cast.
        if (convertView == null) {
            view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_category_listview, parent, false);
        } else {
            view = (LinearLayout) convertView;
        }

        final Category category = datas.get(position);

        final ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        TextView tv_category_title = (TextView) view.findViewById(R.id.tv_category_title);
        final GridViewForScrollView gv_categroy = (GridViewForScrollView) view.findViewById(R.id.gv_categroy);
        tv_category_title.setText(category.CategoryName);

        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow sits two levels below the row's LinearLayout, so two getParent calls
                // reach the row from which the arrow and grid are looked up again.
                LinearLayout parentView = (LinearLayout) v.getParent().getParent();
                ImageView arrowIcon = (ImageView) parentView.findViewById(R.id.iv_cover);
                GridViewForScrollView gridView = (GridViewForScrollView) parentView.findViewById(R.id.gv_categroy);
                if (gridView.getVisibility() == View.VISIBLE) {
                    gridView.setVisibility(View.GONE);
                    Picasso.with(mContext)
                            .load(R.drawable.icon_xia)
                            .into(arrowIcon);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    Picasso.with(mContext)
                            .load(R.drawable.icon_shang)
                            .into(arrowIcon);
                }
            }
        });
        // One map per sub-category: its name for the title_name cell and this row's position as a
        // string for the parent_pot cell, so row 2 puts "2" in every one of its cells.
        ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < category.SubCategories.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("infor_title", category.SubCategories.get(i).CategoryName);
            map.put("infor_pot", String.valueOf(position));
            mItemList.add(map);
        }

        SimpleAdapter saImageItems = new SimpleAdapter(mContext,
                mItemList,
                R.layout.item_category_grid,
                new String[]{"infor_title", "infor_pot"},
                new int[]{R.id.title_name, R.id.parent_pot});

        gv_categroy.setAdapter(saImageItems);

        gv_categroy.setOnItemClickListener(new ItemClickListener());

        // Because firstpos flips to 1 here, later rebuilds of any row, row 0 included, start
        // folded with icon_xia.
        if (position == 0 && firstpos == 0) {
            gv_categroy.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(R.drawable.icon_shang)
                    .into(iv_cover);
            firstpos = 1;
        } else {
            gv_categroy.setVisibility(View.GONE);
            Picasso.with(mContext)
                    .load(R.drawable.icon_xia)
                    .into(iv_cover);
        }


        // The tag gives the row position to the listener built in init.
        view.setTag(position);

        // Tapping the whole row toggles the same way as the arrow, but finds the grid and arrow
        // directly under the tapped row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView arrowIcon = (ImageView) v.findViewById(R.id.iv_cover);
                GridViewForScrollView gridView = (GridViewForScrollView) v.findViewById(R.id.gv_categroy);


                if (gridView.getVisibility() == View.VISIBLE) {
                    gridView.setVisibility(View.GONE);
                    Picasso.with(mContext)
                            .load(R.drawable.icon_xia)
                            .into(arrowIcon);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    Picasso.with(mContext)
                            .load(R.drawable.icon_shang)
                            .into(arrowIcon);
                }
            }

        });

        return view;
    }

    /**
     * 一个简单的Item点击事件实现类。
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The row position comes back from the parent_pot text set through SimpleAdapter: a
            // cell showing "2" reads category 2, and the grid position picks its sub-category.
            TextView tv_parent_pot = (TextView) view.findViewById(R.id.parent_pot);
            String pot = tv_parent_pot.getText().toString();

            Category category = datas.get(Integer.valueOf(pot));
            List<SubCategory> subCategories = category.SubCategories;
            SubCategory subs = subCategories.get(position);
            // SceneListsActivity gets the sub-category as a Parcelable plus its two ids and
            // moduleflag 2.
            Bundle bundle = new Bundle();
            bundle.putParcelable("SubCategory", subs);
            bundle.putInt("MainCategoryId", subs.MainCategoryId);
            bundle.putInt("SubCategoryId", subs.SubCategoryId);
            bundle.putInt("moduleflag", 2);
            Intent intent = new Intent(mContext, SceneListsActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public int getCount() {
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

    public void setLists(List<Category> lists) {
        // setLists, clear and append change the list without notifying, so the caller must call
        // notifyDataSetChanged for the ListView to redraw.
        datas = lists;
    }

    public void clear() {
        int size = datas.size();
        datas.clear();
    }

    public void append(List<Category> lists) {
        int start = datas.size();
        datas.addAll(lists);
    }
}
