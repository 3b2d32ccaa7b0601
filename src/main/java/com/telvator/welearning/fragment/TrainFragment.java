/*
 * Shows two pages of child fragments in a ViewPager under a segment tab bar, with a listener on
 * each side keeping the tab and page selection in step. Each page gets a bundle with its position
 * and the trainId read from the host's intent. Page 0 is a TrainTabFragment with auction_status 0,
 * and page 1 is a TrainTabReviewFragment. The adapter records the primary page fragment, so refesh
 * and refeshform can select a page and call refresh("") on it.
 */
package com.telvator.welearning.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.TrainListsActivity;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.ViewFindUtils;

public class TrainFragment extends Fragment {

    private View contentView;
    private Activity activity;

    private WrapUserModel.User loginUser;
    Train train;
    int trainId;


    private TrainListsActivity mActivity = null;

    private ViewPager pager;
    @Bind(R.id.tabs)
    SegmentTabLayout tabs;
    private MyPagerAdapter adapter;

    /**
     * Must match the adapter's titles in length, because the tab bar and the page count come from
     * different arrays.
     */
    private String[] mTitles = {"详情", "评论"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a TrainListsActivity or this cast throws. It is also the context the
        // pages are created with.
        mActivity = (TrainListsActivity) getActivity();
        contentView = inflater.inflate(R.layout.fragment_train_list, container, false);
        ButterKnife.bind(this, contentView);
        tabs.setTabData(mTitles);
        pager = ViewFindUtils.find(contentView, R.id.vp_container);
        pager.setOffscreenPageLimit(2);
        adapter = new MyPagerAdapter(getChildFragmentManager(),mActivity );
        pager.setAdapter(adapter);
        // getItem copies this value into each new page's arguments as TrainId.
        trainId = getActivity().getIntent().getExtras().getInt("TrainId");
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }
            @Override public void onTabReselect(int position) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageSelected(int position) { tabs.setCurrentTab(position); }
            @Override public void onPageScrollStateChanged(int state) { }
        });
        pager.setCurrentItem(0);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Selects page 1 and then calls refresh("") on the adapter's primary fragment. The cast
     * assumes that fragment is now the TrainTabReviewFragment.
     */
    public void refesh() {
        pager.setCurrentItem(1);
        TrainTabReviewFragment trainTabReviewFragment = (TrainTabReviewFragment) adapter.getCurrentFragment();
        trainTabReviewFragment.refresh("");
    }

    /**
     * Works like refesh but for page 0. The cast assumes the primary fragment already follows the
     * page that was just selected.
     */
    public void refeshform(){
        pager.setCurrentItem(0);
        TrainTabFragment trainTabFragment = (TrainTabFragment) adapter.getCurrentFragment();
        trainTabFragment.refresh("");
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"详情", "评论"};
        private Fragment mCurrentFragment;
        public Fragment getCurrentFragment()
        {
            return mCurrentFragment;
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Only a change of primary page replaces the record. super runs every time to update
            // menu visibility and user-visible hints.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        private Context context;
        public MyPagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            context = ctx;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Every page gets its position and TrainId. Only page 0 gets auction_status, and page
            // 1 swaps in the review class.
            bundle.putInt("position", position);
            bundle.putInt("TrainId", trainId);
            String klass = TrainTabFragment.class.getName();

            switch (position) {
                case 0:
                    bundle.putInt("auction_status", 0);
                    break;
                case 1:
                    klass = TrainTabReviewFragment.class.getName();
                    break;
            }
            // The manager calls getItem only for a position it has no fragment for yet.
            // instantiate sets the bundle as the new fragment's arguments.
            return Fragment.instantiate(context, klass, bundle);
        }
    }
}
