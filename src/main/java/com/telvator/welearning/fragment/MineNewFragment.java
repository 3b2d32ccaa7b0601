/*
 * Shows the member's home page in a WebView and lets that page drive the native app. onCreateView
 * configures the WebView, installs a JavaScript bridge named MobileFunction and a client that
 * filters navigation, then loads END_POINT plus /Web/MyHome for the logged-in user. Page script
 * calls ShowAppInterface to open native screens. Both the bridge and the client cast getActivity()
 * to MainActivity, so that must be the host.
 */
package com.telvator.welearning.fragment;

import android.webkit.JavascriptInterface;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.activity.CategoryActivity;
import com.telvator.welearning.activity.MainActivity;
import com.telvator.welearning.activity.OfflineItemDetailActivity;
import com.telvator.welearning.activity.SceneActivity;
import com.telvator.welearning.activity.TrainSearchActivity;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;

public class MineNewFragment extends Fragment {
    private View contentView;

    private Activity activity;
    private LinearLayout layoutInforContainer;
    private LinearLayout layoutOperationContainer;
    private View mViewLogined;
    private View mViewNotLogined;
    private TextView tvUName, tvUMobile;
    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;
    @Bind(R.id.webView1) WebView Wv;

    public MineNewFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_newhome_page, container, false);
        ButterKnife.bind(this, contentView);

        Wv = (WebView)contentView.findViewById(R.id.webView1);
        // The cast throws ClassCastException unless the host is a MainActivity; that activity then
        // serves as the bridge's context for starting screens.
        JavaScriptInterface myJavaScriptInterface=new JavaScriptInterface((MainActivity) getActivity());

        Wv.getSettings().setLightTouchEnabled(true);
        WebSettings settings = Wv.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With overview mode, the page is laid out at the width its viewport asks for and first
        // shown zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        settings.setGeolocationEnabled(true);
        // enable Web Storage: localStorage, sessionStorage
        settings.setDomStorageEnabled(true);

        Wv.requestFocus();
        // Page script reaches the bridge as window.MobileFunction; from API 17 only methods marked
        // @JavascriptInterface are callable.
        Wv.addJavascriptInterface(myJavaScriptInterface,"MobileFunction");
        Wv.setWebViewClient(new webViewClient());

        mAccountManager = new HttpModule(getActivity()).providesAccountManager();
        // The user's id is read with no null check, so getUser must return a user here.
        loginUser = mAccountManager.getUser();
        String url = BuildConfig.END_POINT;
        // For example, a user with id 42 gives END_POINT + "/Web/MyHome?MemberId=42".
        url+="/Web/MyHome?MemberId="+loginUser.id;
        Wv.loadUrl(url);

        return contentView;
    }

    class webViewClient extends WebViewClient {

        /**
         * Returns true on both paths, so the WebView never follows a link by itself: app URLs are
         * loaded explicitly with loadUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // only the app's own pages open here, beside the bridge: outside links leave the app
            if (!((MainActivity) getActivity()).isAppUrl(url)) {
                try {
                    // If no app can handle the URI, the exception is printed, the tap has no
                    // visible effect and the link still counts as handled.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

    }

    public class JavaScriptInterface{
        Context mContext;

        JavaScriptInterface(Context c){
            mContext=c;
        }
        @JavascriptInterface
        public void ShowAppInterface(String webMessage){
            // A message with a comma is a command plus an argument: "ActivityDetail,15" splits
            // into ["ActivityDetail","15"] and opens OfflineItemDetailActivity with ActivityId 15.
            // Other commands with a comma open nothing.
            if(webMessage.indexOf(',')>-1) {
                String strl[] = webMessage.split(",");
                if (strl[0].equals("ActivityDetail")) {
                    Bundle bd = new Bundle();
                    // Integer.valueOf throws NumberFormatException if the second field is not a
                    // whole number.
                    bd.putInt("ActivityId", Integer.valueOf(strl[1]));
                    Intent i = new Intent(mContext, OfflineItemDetailActivity.class);
                    i.putExtras(bd);
                    mContext.startActivity(i);
                }
            } else {
                // Messages without a comma must match one of these three names exactly; each opens
                // its screen with an empty extras bundle.
                if (webMessage.equals("SearchTrains")) {
                    Bundle bd = new Bundle();
                    Intent i = new Intent(mContext, TrainSearchActivity.class);
                    i.putExtras(bd);
                    mContext.startActivity(i);
                } else if (webMessage.equals("SceneList")) {
                    Bundle bd = new Bundle();
                    Intent i = new Intent(mContext, SceneActivity.class);
                    i.putExtras(bd);
                    mContext.startActivity(i);
                }
                else if (webMessage.equals("CategoryList")) {
                    Bundle bd = new Bundle();
                    Intent i = new Intent(mContext, CategoryActivity.class);
                    i.putExtras(bd);
                    mContext.startActivity(i);
                }
            }
            // Every message is echoed as a short toast, whether or not it matched a command.
            Toast.makeText(mContext,webMessage,Toast.LENGTH_SHORT).show();
        }
    }
}
