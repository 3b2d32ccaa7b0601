/*
 * Shows the home screen: a swipe-refresh container holding an auto-advancing banner carousel with
 * a title and a dot indicator, a three-icon grid that opens other activities, and a top link that
 * switches the host activity to its second tab. Views are bound in onCreateView. Network, account
 * and image services are built from the attached activity in onActivityCreated, and the grid
 * adapter is rebuilt on every onResume. setupPager fills the carousel, makes it effectively
 * endless by wrapping positions with a modulo, and advances it every three seconds through
 * mRunnable posted on contentView. The timer pauses between the pager's gesture callbacks.
 * onDestroyView stops the timer and unbinds the views.
 */
package com.telvator.welearning.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.welearning.R;
import com.telvator.welearning.activity.CategoryActivity;
import com.telvator.welearning.activity.MainActivity;
import com.telvator.welearning.activity.OfflineListsActivity;
import com.telvator.welearning.activity.SceneActivity;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.WrapAppBanner;
import com.telvator.welearning.bean.WrapAuction;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.PreferencesUtils;
import com.telvator.welearning.view.GridViewForScrollView;
import com.telvator.welearning.view.InteractingViewPager;
import com.telvator.welearning.view.NoViewPagerCircleIndicator;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RestAdapter;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class HomeFragment extends Fragment {
    /**
     * Milliseconds between automatic page advances. The same delay is used to resume after a
     * gesture ends.
     */
    final long PLAY_DELAY = 3000L;
    /**
     * DEFAULT_HEIGHT and DEFAULT_WIDTH form the 562:1024 ratio that setupPager uses to derive the
     * banner height from the screen width.
     */
    final int DEFAULT_HEIGHT = 562;
    final int DEFAULT_WIDTH = 1024;
    final String ACTION_NAME = "com.jipinauto.telvator.welearning.live.LIVE_STATUS";
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.home_view_pager)
    InteractingViewPager mViewPager;
    @Bind(android.R.id.title)
    TextView title;
    @Bind(R.id.indicator)
    NoViewPagerCircleIndicator circlePageIndicator;
    @Bind(R.id.tv_top_more)
    TextView tvTopMore;

    private Activity activity;
    private View contentView;

    /**
     * Unsubscribed in onDestroy, so it serves a single fragment lifetime.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final WeakReference<Object> TAG =
            new WeakReference<Object>(null);

    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    private Picasso mPicasso;
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * Looked up with the same id as swipeContainer, so both fields refer to the same view.
     */
    private SwipeRefreshLayout mSwipeLayout;
    private HotAuctionListAdapter adapter;
    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;

    private GridViewForScrollView gvAuctionCategory;

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        contentView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Fills every @Bind field and wires the @OnClick handler. This must happen before
        // initViews or setupPager touch mViewPager, title or the indicator.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is set in onAttach, so this needs a host that is an Activity; otherwise the
        // field is still null here.
        HttpModule mHttpModule = new HttpModule(activity);
        mAccountManager = mHttpModule.providesAccountManager();
        loginUser = mAccountManager.getUser();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
        mPicasso = mHttpModule.providesPicasso();

        // Runs after ButterKnife.bind in onCreateView, so mViewPager is already bound when it
        // requests focus.
        initViews(contentView);
    }

    private void initViews(View view) {
        gvAuctionCategory = (GridViewForScrollView) view.findViewById(R.id.gv_categroy);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Sets how far the user must pull before a refresh is triggered.
        mSwipeLayout.setDistanceToTriggerSync(400);

        mViewPager.requestFocus();
    }

    @OnClick({R.id.tv_top_more})
    void click(View view) {
        // Only tv_top_more is routed here. It opens the auction tab with category 1 and an empty
        // subtitle.
        switch (view.getId()) {
            case R.id.tv_top_more:
                setAuctionTab(1, "");
                break;
        }
    }

    private void setAuctionTab(int category_id, String subtitle) {
        // Resets the stored filter (status -1, cleared keywords, no sticky pager) before switching
        // tabs. The cast on the last line requires the host to be a MainActivity.
        PreferencesUtils.putInt(activity, "cur_auction_status", -1);
        PreferencesUtils.putInt(activity, "cur_category_id", category_id);
        PreferencesUtils.putString(activity, "cur_category_title", subtitle);
        PreferencesUtils.putString(activity, "cur_keywords", "");
        PreferencesUtils.putBoolean(activity, "cur_stickpager", false);
        ((MainActivity) activity).setCurrentTab(1);
    }

    private void initGridView() {
        // Colour 0 is fully transparent.
        gvAuctionCategory.setSelector(new ColorDrawable(0));        //去点击后的黑色
        // Only the array's length is read; it fixes the number of grid cells at three.
        String[] imageTitle = {"线下活动", "场景", "课程体系"};
        //生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < imageTitle.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Stays 0 only for an index outside 0 to 2, which cannot occur with three titles.
            int rsid = 0;
            switch (i) {
                case 0:
                    rsid = R.drawable.huodong;
                    break;
                case 1:
                    rsid = R.drawable.changjing;
                    break;
                case 2:
                    rsid = R.drawable.kecheng;
                    break;
            }
            // SimpleAdapter binds this Integer to title_home_image as an image resource id.
            map.put("infor_logo", rsid);
            listItems.add(map);
        }
        SimpleAdapter saImageItems = new SimpleAdapter(activity,
                listItems,
                R.layout.item_home_model_grid,
                new String[]{"infor_logo"},
                new int[]{R.id.title_home_image});
        //添加并且显示
        gvAuctionCategory.setAdapter(saImageItems);
        // Cell positions 0 to 2 follow the drawable order above, and ItemClickListener relies on
        // that same order.
        gvAuctionCategory.setOnItemClickListener(
                new ItemClickListener());
    }

    private void setupPager(WrapAppBanner appBanners) {
        // With no banners the pager keeps whatever adapter it had, and no timer is started.
        if (appBanners == null || appBanners.banners == null || appBanners.banners.size() == 0) {
            return;
        }

        int width = getResources().getDisplayMetrics().widthPixels;    //get default width;
        // Integer arithmetic keeps the 562:1024 ratio. For example, width 1080 gives 1080 * 562 /
        // 1024 = 606960 / 1024, which truncates to 592.
        int height = width * DEFAULT_HEIGHT / DEFAULT_WIDTH;

        Timber.d("calc height %d", height);
        // These are FrameLayout params, so this assumes the pager's parent is a FrameLayout.
        mViewPager.setLayoutParams(
                new FrameLayout.LayoutParams(width, height)
        );

        mBannerPagerAdapter = new BannerPagerAdapter(appBanners, width, height);
        mViewPager.setAdapter(mBannerPagerAdapter);
        mViewPager.setCurrentItem(0);

        // The indicator is sized to the real banner count, not to the adapter's virtual count.
        circlePageIndicator.setViewPager(appBanners.banners.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position back to a banner. With 3 banners, position 7 gives 7 %
                // 3 = 1, so the second banner's title and dot are shown.
                int i = position % appBanners.banners.size();
                WrapAppBanner.Banner banner = appBanners.banners.get(i);
                title.setText(banner.title);
                circlePageIndicator.setCurrentItem(i);
            }
        });

        // onAttach cancels the pending advance and onDetach schedules a new one after PLAY_DELAY.
        // This keeps the carousel still between the two callbacks.
        mViewPager.setOnPageGestureListener(new InteractingViewPager.OnPageGestureListener() {
            @Override
            public void onAttach() {
                contentView.removeCallbacks(mRunnable);
            }

            @Override
            public void onDetach() {
                contentView.postDelayed(mRunnable, PLAY_DELAY);
            }
        });

        // A single banner never auto-advances, since every page would show the same image.
        if (appBanners.banners.size() > 1) {
            contentView.postDelayed(mRunnable, PLAY_DELAY);
        }

    }

    /**
     * Moves one page forward and then reschedules itself. The loop continues until removeCallbacks
     * is called on contentView, and it never runs past the virtual count in practice because
     * getCount is Integer.MAX_VALUE.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            contentView.postDelayed(mRunnable, PLAY_DELAY);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks must be removed before contentView is nulled, because mRunnable reads
        // contentView when it reposts itself.
        contentView.removeCallbacks(mRunnable);
        contentView = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new SimpleAdapter on every resume, so returning from a launched activity
        // redraws the grid from scratch.
        initGridView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the context is not an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * ViewPager Adapter
     */
    private class BannerPagerAdapter extends PagerAdapter {
        WrapAppBanner mAppBanners;
        int width;
        int height;

        /**
         * Holds the shared banner list, not a copy. pageWidth and pageHeight are the pixel size
         * each image is resized to.
         */
        public BannerPagerAdapter(WrapAppBanner banners, int pageWidth, int pageHeight) {
            super();
            this.mAppBanners = banners;
            this.width = pageWidth;
            this.height = pageHeight;
        }

        @Override
        public int getCount() {
            // Reports an effectively endless number of pages. instantiateItem wraps each position
            // onto the real list with a modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Needs at least one banner, or the modulo divides by zero; setupPager guarantees
            // this.
            int i = position % mAppBanners.banners.size();
            Context context = container.getContext();
            ImageView img = new ImageView(context);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            WrapAppBanner.Banner banner = mAppBanners.banners.get(i);

            // Resizes to the page size and then centre-crops, showing no_pic both while loading
            // and on failure.
            mPicasso.load(banner.picture)
                    .resize(width, height)
                    .error(R.drawable.no_pic)
                    .centerCrop()
                    .placeholder(R.drawable.no_pic).
                    into(img);

            // Only page 0 sets the title here; titles for later pages come from the page-change
            // listener in setupPager.
            if (position == 0) {
                title.setText(banner.title);
            }
            Timber.d("viewpage url %s title %s postion %d", banner.picture, banner.title, position);
            container.addView(img);
            return img;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager discard and rebuild every page whenever the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself.
            return view == object;
        }
    }

    private class HotAuctionListAdapter extends BaseAdapter {
        private Context mContext;
        private WrapUserModel.User loginUser;
        private List<WrapAuction.Auction> auctions;

        public HotAuctionListAdapter(Context context, List<WrapAuction.Auction> lists, WrapUserModel.User user) {
            this.mContext = context;
            // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
            if (lists == null) auctions = new ArrayList<>();
            else auctions = lists;
            loginUser = user;
        }

        @Override
        public int getCount() {
            return auctions != null ? auctions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return auctions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row stores its ViewHolder as the view's tag, and a reused
            // row reads the holder back instead of calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_auction_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final WrapAuction.Auction auction = auctions.get(position);
            spreadData(holder, auction);

            return convertView;
        }

        private void spreadData(ViewHolder holder, final WrapAuction.Auction auction) {
            // A new listener is set on every bind, so a recycled row's click refers to the auction
            // now shown in it.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.putBoolean(mContext, "cur_stickpager", true);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("telvator.welearning", auction);
                }
            });
            Picasso.with(mContext).load(auction.photo).into(holder.ivCover);
            holder.tvTitle.setText(auction.title);
            holder.tvTime.setText("时间：" + auction.starttime);
            // Picks the status label and its round background from statusflag.
            switch (auction.statusflag) {
                case WrapAuction.STATUS_WAIT_START:
                    holder.tvStatus1.setText("尚未开始");
                    holder.tvStatus1.setBackgroundResource(R.drawable.bg_red_round_btn);
                    break;
                case WrapAuction.STATUS_START:
                    holder.tvStatus1.setText("正在进行");
                    holder.tvStatus1.setBackgroundResource(R.drawable.bg_green_round_btn);
                    break;
                case WrapAuction.STATUS_OVER:
                    holder.tvStatus1.setText("已结束");
                    holder.tvStatus1.setBackgroundResource(R.drawable.bg_gray_round_btn);
                    break;
                case WrapAuction.STATUS_PAUSE:
                    holder.tvStatus1.setText("拍卖暂停");
                    holder.tvStatus1.setBackgroundResource(R.drawable.bg_gray_round_btn);
                    break;
            }
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a video
            // server line up.
            if (!TextUtils.isEmpty(auction.videoserver)) {
                holder.tvStatus3.setVisibility(View.VISIBLE);
            } else {
                holder.tvStatus3.setVisibility(View.INVISIBLE);
            }
        }

        class ViewHolder {
            TextView tvTime;
            TextView tvTitle;
            TextView tvStatus1;
            TextView tvStatus2;
            TextView tvStatus3;
            ImageView ivCover;
            LinearLayout llContainer;

            ViewHolder(View view) {
                tvTime = (TextView) view.findViewById(R.id.tv_time);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvStatus1 = (TextView) view.findViewById(R.id.tv_status1);
                tvStatus2 = (TextView) view.findViewById(R.id.tv_status2);
                tvStatus3 = (TextView) view.findViewById(R.id.tv_status3);
                ivCover = (ImageView) view.findViewById(R.id.iv_cover);
                llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened
                                View view,//The view within the AdapterView that was clicked
                                int position,//The position of the view in the adapter
                                long id//The row id of the item that was clicked
        ) {
            Intent mIntent;
            // Positions follow the icon order built in initGridView. The first two pass mine_type
            // 3, and any other position starts nothing.
            switch (position) {
                case 0:
                    mIntent = new Intent(getActivity(), OfflineListsActivity.class);
                    mIntent.putExtra("mine_type", 3);
                    startActivity(mIntent);
                    break;
                case 1:
                    mIntent = new Intent(getActivity(), SceneActivity.class);
                    mIntent.putExtra("mine_type", 3);
                    startActivity(mIntent);
                    break;
                case 2:
                    mIntent = new Intent(getActivity(), CategoryActivity.class);
                    startActivity(mIntent);
                    break;
            }
        }
    }

}
