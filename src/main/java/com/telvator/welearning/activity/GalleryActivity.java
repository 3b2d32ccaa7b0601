/*
 * Displays a set of images as swipeable full-screen pages of TouchImageViews. A caller builds the
 * launch Intent with either getIntent overload, which carries a GalleryMeta as a JSON string or as
 * a Parcelable. onCreate decodes it through prepareMeta and checks that it has at least one URL
 * before inflating the layout; otherwise it shows a toast and finishes. GalleryAdapter then
 * creates an ImageViewer for each instantiated page. It has Picasso load that page's URL or local
 * file, scaled to fit within 1.5 times the screen size, and shows a spinner until loading ends.
 */
package com.telvator.welearning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.GalleryMeta;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.view.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import retrofit.RestAdapter;

import rx.subscriptions.CompositeSubscription;

public class GalleryActivity extends BaseActivity {

    /**
     * Extra keys for the two launch forms; prepareMeta checks the JSON key first.
     */
    private static final String PARAM_GALLERY_META = "PARAM_GALLERY_META";
    private static final String PARAM_GALLERY_META_PARCEABLE = "PARAM_GALLERY_META_PARCEABLE";
    /**
     * Factor applied to the screen's pixel size to get Picasso's resize bounds.
     */
    private static final float RESIZE = 1.5f;
    private GalleryMeta mGalleryMeta;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tb_title)
    TextView tvTitle;

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private final Object mTag = new Object();
    private Gson mGson;
    private GalleryAdapter mGalleryAdapter;
    private AccountManager mAccountManager;
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    private WrapUserModel.User loginUser;

    /**
     * JSON form: the string is parsed into a GalleryMeta with the HttpModule Gson when the
     * activity starts.
     */
    public static Intent getIntent(Context context, String galleryMetaString) {
        Intent i = new Intent(context, GalleryActivity.class);
        i.putExtra(PARAM_GALLERY_META, galleryMetaString);
        return i;
    }

    public static Intent getIntent(Context context, GalleryMeta meta) {
        Intent i = new Intent(context, GalleryActivity.class);
        i.putExtra(PARAM_GALLERY_META_PARCEABLE, meta);
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGalleryMeta = prepareMeta(getIntent());
        // Validation runs before setContentView, so an invalid meta finishes the activity without
        // inflating the layout or touching any bound views.
        if (!checkMeta()) {
            Toast.makeText(this, "无效图像信息", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(R.layout.activity_gallery);
            ButterKnife.bind(this);

            HttpModule mHttpModule = new HttpModule(this);
            mAccountManager = mHttpModule.providesAccountManager();
            mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
            mGlobalApi = mRestAdapter.create(GlobalApi.class);
            mGson = mHttpModule.providesGson();

            // The title goes into the separate tb_title view, while the toolbar's own title is
            // cleared.
            tvTitle.setText(mGalleryMeta.title);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //set back button color or img
            DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));
            // Must follow ButterKnife.bind, which sets mViewPager.
            setupViewPager();
        }
    }

    private void setupViewPager() {

        // An 8dp gap between pages, converted to pixels; at density 3 that is 24 pixels.
        mViewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));

        mGalleryAdapter = new GalleryAdapter(this, mGalleryMeta);
        mViewPager.setAdapter(mGalleryAdapter);
        // ViewPager clamps an index outside 0..count-1 to the nearest page.
        mViewPager.setCurrentItem(mGalleryMeta.current_index);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = true;

        switch (item.getItemId()) {
            // The toolbar's up button finishes the gallery instead of navigating to a parent
            // activity.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After unsubscribe, the composite immediately unsubscribes anything added to it later.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    private boolean checkMeta() {
        // True only for a non-null meta with a non-null, non-empty URL list; GalleryAdapter sizes
        // its rotation array from that list.
        return !(mGalleryMeta == null || mGalleryMeta.urls == null || mGalleryMeta.urls.size() == 0);
    }

    private GalleryMeta prepareMeta(Intent intent) {
        // When both extras are present, the JSON one wins.
        if (intent.hasExtra(PARAM_GALLERY_META)) {
            // prepareMeta runs before onCreate sets up mGson
            if (mGson == null) {
                mGson = new HttpModule(this).providesGson();
            }
            return mGson.fromJson(intent.getStringExtra(PARAM_GALLERY_META), GalleryMeta.class);
        } else if (intent.hasExtra(PARAM_GALLERY_META_PARCEABLE)) {
            // The Parcelable form is returned directly, without going through Gson.
            return intent.getParcelableExtra(PARAM_GALLERY_META_PARCEABLE);
        } else {
            // Thrown out of onCreate when the Intent carries neither extra, before checkMeta can
            // show its toast.
            throw new IllegalStateException("Must provide gallery meta!");
        }
    }

    /**
     * 与 mGalleryMeta 对用
     */
    static class ImageViewer extends FrameLayout {
        /**
         * The page image, created as a TouchImageView in the constructor.
         */
        ImageView imageView;
        ProgressBar progressBar;

        @SuppressWarnings("deprecation")
        public ImageViewer(Context context) {
            super(context);
            // set root params
            setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
            // create progress bar and add it
            progressBar = new ProgressBar(context);
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Added first, so it sits beneath the image view; the transparent placeholder in
            // displayImage keeps it visible until loading ends.
            addView(progressBar, layoutParams);

            // create image view and add it
            imageView = new TouchImageView(context);
            // Fills the page; as the last child, it is drawn over the spinner.
            addView(imageView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }

    static class GalleryAdapter extends PagerAdapter {

        final GalleryMeta mGalleryMeta;
        /**
         * Rotation in degrees for each page, indexed by position and starting at 0.
         */
        final int[] degree;
        /**
         * Pages currently attached to the pager, keyed by position; entries are removed in
         * destroyItem.
         */
        final SparseArray<ImageViewer> viewSparseArray;
        final Context mContext;

        public GalleryAdapter(Context context, GalleryMeta galleryMeta) {
            mGalleryMeta = galleryMeta;
            degree = new int[mGalleryMeta.urls.size()];
            viewSparseArray = new SparseArray<>();
            mContext = context;
        }

        @Override
        public int getCount() {
            return mGalleryMeta.urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            viewSparseArray.delete(position);
        }

        /**
         * Returns null for a position whose page is not currently instantiated.
         */
        ImageViewer getImageViewer(int position) {
            return viewSparseArray.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A fresh viewer is built each time; destroyed pages are not reused.
            ImageViewer imageViewer = new ImageViewer(container.getContext());
            displayImage(position, container.getContext(), imageViewer);
            container.addView(imageViewer);
            viewSparseArray.put(position, imageViewer);
            return imageViewer;
        }

        void rotate(int position) {
            // Adds a quarter turn without wrapping, so four calls reach 360. The new angle only
            // takes effect the next time displayImage loads that page.
            degree[position] += 90;
        }

        /**
         * get url and load it into ImageView
         */
        void displayImage(int position, Context context, final ImageViewer imageViewer) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            String urlString = mGalleryMeta.urls.get(position);
            if (TextUtils.isEmpty(urlString)) {
                // An empty URL is replaced by placeholder text, which is not a web URL and so
                // takes the File branch below.
                urlString = "无效的图片链接";
            }
            // On a 1080 by 1920 screen this gives bounds of 1620 by 2880, and centerInside fits
            // the image within them.
            int width = (int) (metrics.widthPixels * RESIZE);
            int height = (int) (metrics.heightPixels * RESIZE);
            RequestCreator rc;
            // Strings that match Patterns.WEB_URL are loaded from the network; anything else is
            // treated as a local file path.
            if (Patterns.WEB_URL.matcher(urlString).matches()) {
                rc = Picasso.with(context).load(urlString);
            } else {
                rc = Picasso.with(context).load(new File(urlString));
            }

            // The placeholder is transparent, so the progress bar beneath shows through until
            // Picasso calls back.
            rc.resize(width, height).centerInside()
                    .rotate(degree[position])
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .into(imageViewer.imageView, new Callback.EmptyCallback() {
                        // the progress bar shows until the image has loaded or failed
                        @Override
                        public void onSuccess() {
                            imageViewer.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            imageViewer.progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }


}
