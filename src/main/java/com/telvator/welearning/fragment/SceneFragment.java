/*
 * Shows two tabs over a ViewPager, each page a SceneTabFragment for one scene: one page sends an
 * empty SortField and the other sends "hot". onCreateView reads the scene ids from the host
 * activity's intent, then fills the tab strip and the pager. It links them both ways, so picking a
 * tab moves the pager and swiping moves the tab. The adapter copies the ids into each page's
 * arguments when it builds that page.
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
import com.telvator.welearning.activity.SceneListsActivity;
import com.telvator.welearning.bean.SubScene;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.ViewFindUtils;

public class SceneFragment extends Fragment {
    private View contentView;
    @Bind(R.id.tabs) SegmentTabLayout tabs;

    private Activity activity;
    private ViewPager pager;
    private SceneListsActivity mActivity = null;
    private MyPagerAdapter adapter;
    private WrapUserModel.User loginUser;
    private String[] mTitles = {"按最新", "按最热门"};
    public int mainSceneId;
    public int subSceneId;
    SubScene subScene;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be a SceneListsActivity, which is also the context for
        // building pages.
        mActivity = (SceneListsActivity) getActivity();
        contentView = inflater.inflate(R.layout.fragment_scene_list, container, false);
        ButterKnife.bind(this, contentView);

        // The intent must carry extras; subScene is read here, but the pages receive only the two
        // ids.
        subScene = getActivity().getIntent().getExtras().getParcelable("SubScene");
        mainSceneId = getActivity().getIntent().getExtras().getInt("MainSceneId");
        subSceneId = getActivity().getIntent().getExtras().getInt("SubSceneId");

        tabs.setTabData(mTitles);
        pager = ViewFindUtils.find(contentView, R.id.vp_container);
        // With two pages, a limit of 2 keeps both alive once created, so switching tabs does not
        // rebuild them.
        pager.setOffscreenPageLimit(2);
        adapter = new MyPagerAdapter(getChildFragmentManager(), mActivity);
        pager.setAdapter(adapter);

        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Opens on the second page; the page listener is already attached, so the tab strip moves
        // to tab 1 with it.
        pager.setCurrentItem(1);

        return contentView;
    }



    @Override
    public void onPause() {
        super.onPause();
    }
    
    
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"按最新", "按最热门"};
        private Context context;
        private Fragment mCurrentFragment;

        public MyPagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            this.context = ctx;
        }
        
        /**
         * Returns the page last made primary, or null before the pager has shown one.
         */
        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles has two entries, so any position other than 0 or 1 throws.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putInt("mainSceneId", mainSceneId);
            bundle.putInt("subSceneId", subSceneId);

            String klass = SceneTabFragment.class.getName();

            switch(position){
                case 0:
                    bundle.putString("SortField", "");//recently
                    break;
                case 1:
                    bundle.putString("SortField", "hot");//hot
                    break;
            }
            // Fragment.instantiate builds the class by name and sets the bundle as its arguments.
            return Fragment.instantiate(context, klass, bundle);
        }
    }
}
