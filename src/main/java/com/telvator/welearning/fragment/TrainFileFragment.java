/*
 * Shows two pages of child fragments in a ViewPager under a segment tab bar, with a listener on
 * each side keeping the tab and page selection in step. The adapter records whichever page
 * fragment is primary, so refesh and refeshform can select a page and then call into that fragment
 * directly. Page 0 is a TrainFileDownFragment created with iStatus 2, and page 1 is a
 * TrainFileUnDownFragment created with iStatus 0.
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
import com.telvator.welearning.activity.TrainDownLoadListsActivity;
import com.telvator.welearning.bean.Train;
import com.telvator.welearning.bean.Trainfile;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.ViewFindUtils;

public class TrainFileFragment extends Fragment {

    private View contentView;
    private Activity activity;

    private WrapUserModel.User loginUser;
    Train train;
    int trainId;


    private TrainDownLoadListsActivity mActivity = null;

    private ViewPager pager;
    @Bind(R.id.tabs)
    SegmentTabLayout tabs;
    private MyPagerAdapter adapter;

    /**
     * These are the tab labels. They must stay the same length as the adapter's titles, because
     * the tab bar and the page count are fed from separate arrays.
     */
    private String[] mTitles = {"已下载", "未下载"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a TrainDownLoadListsActivity or this cast throws. It is also the
        // context the pages are created with.
        mActivity = (TrainDownLoadListsActivity) getActivity();
        contentView = inflater.inflate(R.layout.fragment_train_list, container, false);
        ButterKnife.bind(this, contentView);
        tabs.setTabData(mTitles);
        pager = ViewFindUtils.find(contentView, R.id.vp_container);
        // With only two pages, a limit of 2 keeps both pages attached while either one is shown.
        pager.setOffscreenPageLimit(2);
        // The child fragment manager ties the pages to this fragment, so they are torn down along
        // with it.
        adapter = new MyPagerAdapter(getChildFragmentManager(),mActivity );
        pager.setAdapter(adapter);
        // This is read from the host's intent extras. Nothing in this fragment passes it on to the
        // pages.
        trainId = getActivity().getIntent().getExtras().getInt("TrainId");
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }
            @Override public void onTabReselect(int position) {}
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
     * Selects page 1 and then tells the adapter's primary fragment to pause. The cast assumes that
     * fragment is now the TrainFileUnDownFragment.
     */
    public void refesh() {
        pager.setCurrentItem(1);
        TrainFileUnDownFragment unDownFragment = (TrainFileUnDownFragment) adapter.getCurrentFragment();
        unDownFragment.downpause();
    }

    /**
     * Hands trainfile to page 0's fragment and then returns to page 1. Each cast relies on
     * getCurrentFragment already reporting the page that was just selected.
     */
    public void refeshform(Trainfile trainfile){
        pager.setCurrentItem(0);
        TrainFileDownFragment downFragment = (TrainFileDownFragment) adapter.getCurrentFragment();
        downFragment.refreshdata(trainfile);
        pager.setCurrentItem(1);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"已下载", "未下载"};
        private Fragment mCurrentFragment;
        public Fragment getCurrentFragment()
        {
            return mCurrentFragment;
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Only a change of primary page replaces the record. super still runs every time to
            // update the fragments' menu visibility and user-visible hints.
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
            // Page 0 keeps this default class, and page 1 replaces it.
            String klass = TrainFileDownFragment.class.getName();
            switch (position) {
                case 0:

                    bundle.putInt("iStatus",2);
                    break;
                case 1:
                    klass = TrainFileUnDownFragment.class.getName();
                    bundle.putInt("iStatus",0);
                    break;
            }
            // The manager calls getItem only for a position it holds no fragment for yet.
            // instantiate attaches the bundle as the new fragment's arguments.
            return Fragment.instantiate(context, klass, bundle);
        }
    }
}
