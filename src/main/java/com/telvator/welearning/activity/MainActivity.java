/*
 * Hosts a WebView that shows server pages rooted at BuildConfig.END_POINT, with three bottom
 * ImageViews acting as tab buttons whose icons are swapped between active and inactive drawables.
 * Tab clicks either load a page into the WebView or open NewKnowledgeActivity. The web view client
 * keeps links to the same scheme, host and port inside the view and hands every other link to an
 * external app. Page scripts reach native screens through the JavaScriptInterface object,
 * registered as MobileFunction, by passing a message string. The stored user's id is read in
 * onCreate and is later used to build the personal page URL and the member-detail request.
 */
package com.telvator.welearning.activity;

import android.webkit.JavascriptInterface;
import android.accounts.AuthenticatorException;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Member;
import com.telvator.welearning.bean.WrapMember;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.KeyboardUtils;
import com.telvator.welearning.utils.Utils;

import retrofit.RestAdapter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity{
    private GlobalApi mGlobalApi;
    private RestAdapter mRestAdapter;
    private AccountManager mAccountManager;
    private KeyboardUtils keyboard;
    private SharedPreferences mSharedPreferences;
    private WrapUserModel.User loginUser;
    /**
     * Holds the subscription made in initMemberDetail so the request can be unsubscribed together
     * with any others added later.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private static final String TABHOST_TAG1 = "tab1";
    private static final String TABHOST_TAG2 = "tab2";
    private static final String TABHOST_TAG3 = "tab3";
    private FragmentTabHost mTabHost;
    /**
     * Parallel to mTabSpecs: position 0, 1 and 2 belong to the same tab, and getTabHostIndicator
     * indexes into this array directly, so only 0 to 2 are valid.
     */
    private int[] mTabSelectors = {R.drawable.main_bottom_tab_home,R.drawable.main_bottom_tab_auction,R.drawable.main_bottom_tab_mine};
    private String[] mTabSpecs  = {"首页", "新知", "我的"};
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first back press is always more than 800 ms after it and only shows the toast.
     */
    private long mFirstTime=0;
    @Bind(R.id.tb_home) ImageView tb_home;
    @Bind(R.id.tb_mine) ImageView tb_mine;
    @Bind(R.id.tb_xin) ImageView tb_xin;
    final Handler myHandler = new Handler();

    private GoogleApiClient client;
    @Bind(R.id.webView1) WebView Wv;
    /**
     * Stays 0 when AccountManager has no user, in which case the personal page is requested with
     * MemberId=0.
     */
    int userId;
    /**
     * 0 for home, 1 for the new-knowledge tab, 2 for the personal tab; written by onCreate, click
     * and the web view client.
     */
    int currentTab=0;
    /**
     * Base for every page loaded here and the reference origin that isAppUrl compares links
     * against.
     */
    String urlpath=BuildConfig.END_POINT;
    String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one afterwards makes
        // the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
        setContentView(R.layout.activity_web_main);
        // Fills the @Bind fields and installs the click listeners. The findViewById calls below
        // look up the same ids again and so yield the same views.
        ButterKnife.bind(this);
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mSharedPreferences = mHttpModule.providesSharedPreferences();
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
        // If no user is stored, both userId and loginUser keep their defaults (0 and null).
        if (mAccountManager.getUser()!=null){
            userId=mAccountManager.getUser().id;
            loginUser=mAccountManager.getUser();
        }

        tb_home = (ImageView)findViewById(R.id.tb_home);
        tb_xin = (ImageView)findViewById(R.id.tb_xin);
        tb_mine = (ImageView)findViewById(R.id.tb_mine);
        //含矢量图  的 setImage
        Drawable drawable = getResources().getDrawable(R.drawable.footer_001);
        // setImageDrawable needs bounds on the drawable; its minimum width and height are used as
        // a fixed size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tb_home.setImageDrawable(drawable);

        Wv = (WebView)this.findViewById(R.id.webView1);
        JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
        Wv.getSettings().setLightTouchEnabled(true);
        WebSettings webSettings = Wv.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // getDir creates the private geolocation directory if it does not exist, and its path is
        // where the WebView keeps geolocation permission data.
        webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        // DOM storage lets pages use localStorage and sessionStorage; without it, scripts relying
        // on them fail.
        webSettings.setDomStorageEnabled(true);
        Wv.requestFocus();
        // A page script calls window.MobileFunction.ShowAppInterface(message). Only methods
        // annotated with @JavascriptInterface are visible to scripts.
        Wv.addJavascriptInterface(myJavaScriptInterface, "MobileFunction");
        // Set before the first load, so link clicks and redirects from then on go through
        // shouldOverrideUrlLoading.
        Wv.setWebViewClient(new webViewClient());
        url=urlpath+"/Web/Index";
        Wv.loadUrl(url);
        currentTab=0;
        keyboard = new KeyboardUtils(this);
        Utils.clearAllAuctionStatus(this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Each branch sets the clicked tab's active icon and the other two tabs' inactive icons, then
     * records the tab index in currentTab. The home branch reloads the index page. The
     * new-knowledge branch leaves the WebView page as it is and starts NewKnowledgeActivity on
     * top. The personal branch loads the MyHome page for the current user.
     */
    @OnClick({R.id.tb_home,R.id.tb_xin,R.id.tb_mine})
    void click(View view) {
        switch (view.getId()){
            case R.id.tb_home: {
                //含矢量图  的 setImage
                Drawable drawable = getResources().getDrawable(R.drawable.footer_001);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_home.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_02);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_xin.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_03);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_mine.setImageDrawable(drawable);

                url=urlpath+"/Web/Index";
                Wv.loadUrl(url);
                currentTab=0;
            }
            break;
            case R.id.tb_xin: {
                //含矢量图  的 setImage
                Drawable drawable = getResources().getDrawable(R.drawable.footer_002);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_xin.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_01);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_home.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_03);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_mine.setImageDrawable(drawable);
                currentTab=1;
                Intent intent = new Intent(this,NewKnowledgeActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tb_mine: {
                //含矢量图  的 setImage
                Drawable drawable = getResources().getDrawable(R.drawable.footer_003);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_mine.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_02);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_xin.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_01);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_home.setImageDrawable(drawable);
                // With userId 42 this appends /Web/MyHome?MemberId=42 to the base path.
                url=urlpath+"/Web/MyHome?MemberId="+String.valueOf(userId);
                Wv.loadUrl(url);
                currentTab=2;
            }
            break;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 自定义tab样式
     * @param index
     * @return
     */
    private View getTabHostIndicator(final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabhost_indicator, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.tb_imageview);
        imageView.setImageResource(mTabSelectors[index]);
        view.setTag(index);
        return view;
    }

    /**
     * Negative indexes are ignored rather than passed on to the tab host.
     */
    public void setCurrentTab(int tabIndex){
        if (tabIndex >= 0) {
            mTabHost.setCurrentTab(tabIndex);
        }
    }

    /**
     * 抓取官方会员信息
     */

    private void initMemberDetail() {
        final ProgressDialog dialog= ProgressDialog.show(this, null, "载入中", true);
        dialog.show();
        dialog.setCancelable(true);

        Subscription subscription = mGlobalApi.getMemberDetail(userId)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapMember>() {
                    @Override
                    public void call(WrapMember wrap) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapMember>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(WrapMember wrap) {
                        Member item = wrap.member;
                        if (null != item) {
                            // This local variable is separate from the loginUser field, which
                            // keeps whatever onCreate put in it.
                            WrapUserModel.User loginUser = new WrapUserModel.User();
                            loginUser.id = item.MemberId;
                            loginUser.MemberId = item.MemberId;
                            loginUser.login = item.Login;
                            loginUser.MemberCode = item.MemberCode;
                            // A failed save is only printed; the dialog still closes in
                            // onCompleted and the activity stays open.
                            try {
                                mAccountManager.save(loginUser);
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                            }
                        }else {
                            Utils.ToastMessage(MainActivity.this,"用户不存在");
                            MainActivity.this.finish();
                        }
                    }
                });


        mSubscriptions.add(subscription);
    }



    /**
     * Treats a link as belonging to the app when its scheme and host match the base
     * case-insensitively and the port matches exactly. Uri.getPort returns -1 when no port is
     * written, so a base without a port and the same host with an explicit :80 do not match. Null
     * input, and relative links that have no scheme or host, return false and are therefore
     * treated as external.
     */
    public boolean isAppUrl(String target) {
        if (target == null) {
            return false;
        }
        Uri uri = Uri.parse(target);
        Uri base = Uri.parse(urlpath);
        return uri.getScheme() != null && uri.getHost() != null
                && uri.getScheme().equalsIgnoreCase(base.getScheme())
                && uri.getHost().equalsIgnoreCase(base.getHost())
                && uri.getPort() == base.getPort();
    }

    class webViewClient extends WebViewClient {
        /**
         * Returning true in both branches tells the WebView not to load the URL itself. External
         * links are passed to whichever app handles ACTION_VIEW, and if none exists the exception
         * is only printed. App links are loaded explicitly into this same view.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isAppUrl(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);   // 重载方式定函数，实现在本View内打开方式。

            // The match is a case-sensitive substring test, so a URL such as the base followed by
            // /Web/Index?tab=1 also resets the icons to the home state.
            if (url.indexOf("Web/Index")>-1)  {        //如果点击的是“我的首页，那么底部ICON的颜色要变化。
                //含矢量图  的 setImage
                Drawable drawable = getResources().getDrawable(R.drawable.footer_001);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_home.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_02);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_xin.setImageDrawable(drawable);

                drawable = getResources().getDrawable(R.drawable.footer_03);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tb_mine.setImageDrawable(drawable);
                currentTab=0;
            }


            return true;
        }
    }

    /**
     * Its public annotated method is called from page JavaScript on a WebView background thread
     * rather than the main thread. It starts activities through the Context passed in, here this
     * activity.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void ShowAppInterface(final String webMessage) {
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

            /**
             * 直接选择activity
             */
            if(webMessage.indexOf(',')>-1){
                String strl[]=webMessage.split(",") ;
                if (strl[0].equals("ActivityDetail")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("ActivityId",Integer.valueOf(strl[1]));
                    Intent intent = new Intent(mContext, OfflineItemDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
            /**
             * 找课
             */
            else if (webMessage.equals("SearchTrains")){
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, TrainSearchActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /**
             * 情境查看内容
             */
            else if (webMessage.equals("SceneList")){
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, SceneActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /**
             * 营种查看内容
             */
            else if (webMessage.equals("CategoryList")){
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext,CategoryActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /***
             * 新知查看内容-----待学内容
             */
            else if (webMessage.equals("MyUnLearnTrains")){
                // The four messages that open TrainLearnActivity differ only in the status extra
                // (1 to 4), which tells that screen which list to show.
                Bundle bundle = new Bundle();
                bundle.putInt("status",1);
                Intent intent = new Intent(mContext, TrainLearnActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /***
             * 新知查看内容-----已学内容
             */
            else if (webMessage.equals("MyLearnTrains")){
                Bundle bundle = new Bundle();
                bundle.putInt("status",2);
                Intent intent = new Intent(mContext, TrainLearnActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /***
             * 新知查看内容---收藏
             */
            else if (webMessage.equals("MyFavorityTrains")){
                Bundle bundle = new Bundle();
                bundle.putInt("status",3);
                Intent intent = new Intent(mContext, TrainLearnActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /**
             * 新知查看内容---browser
             */
            else if (webMessage.equals("MyBrowseTrains")){
                Bundle bundle = new Bundle();
                bundle.putInt("status",4);
                Intent intent = new Intent(mContext, TrainLearnActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /**
             * 新知查看内容---download
             */
            else if (webMessage.equals("MyDownloadList")){
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, TrainDownLoadListsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            /**
             * 关闭APP
             */
            else if (webMessage.equals("ExitWKTApp")){
                // commit writes the preference synchronously, so the emptied uid is on disk before
                // the process is terminated on the next line.
                mSharedPreferences.edit().putString("uid","").commit();
                System.exit(0);
            }

        }

    }

    /**
     * Back exits only when pressed twice within 800 ms. Pressing at 10000 shows the toast and
     * stores 10000, and a press at 10500 (500 ms later) exits. A press at 11000 instead (1000 ms
     * later) shows the toast again and stores 11000. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            //捕捉返回键
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - mFirstTime > 800) {
                    Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
                    mFirstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
                break;

        }
        return super.onKeyDown(keyCode, event);
    }
}
