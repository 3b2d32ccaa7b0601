/*
 * Reads the URL, title and picture extras when created, stops with an exception if the URL extra
 * is missing, then sets up the toolbar, enables JavaScript and loads the page. The menu built in
 * onCreateOptionsMenu adds refresh and share items whose ids onOptionsItemSelected switches on,
 * and share sends the stored url. onResume and onPause pair the WebView's own resume and pause
 * calls with the global timer calls, and a finishing pause swaps the page for a blank one.
 */
package com.telvator.welearning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.utils.ViewHelper;

/**
 * Shows one URL in a WebView under a toolbar with an up arrow. Build the launching intent with
 * getIntent so the required URL extra is present.
 */
public class WebActivity extends AppCompatActivity {
    /**
     * Extra keys shared by the two getIntent builders and onCreate; a key changed in one place
     * must change in the other.
     */
    private static final String PARAM_URL = "URL";
    private static final String PARAM_PICTURE = "picture";
    private static final String PARAM_TITLE = "title";


    /**
     * Set once from the launching intent; title and picture stay null when the one-argument
     * getIntent built it.
     */
    private String url;
    private String title;
    private String picture;

    MenuItem itemShare;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.web)
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // hasExtra only checks the key, so an intent built with a null URL passes and url is null.
        if (!getIntent().hasExtra(PARAM_URL)) {
            throw new IllegalArgumentException(PARAM_URL + "不存在");
        }
        url = getIntent().getStringExtra(PARAM_URL);
        title = getIntent().getStringExtra(PARAM_TITLE);
        picture = getIntent().getStringExtra(PARAM_PICTURE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }
        // The navigation icon exists only once the up arrow is enabled above, so this tint must
        // come after that call.
        DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        setupAndroidJsBridge(url);

        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });


        // A WebView keeps one client, so this one is the client in effect; like any WebViewClient
        // that does not override shouldOverrideUrlLoading, it keeps link loads inside this
        // WebView.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    /**
     * 预留的AndroidJsBridge设置，只针对本站网址，目前未注册任何处理
     *
     * @param url 目前网址
     */
    private void setupAndroidJsBridge(String url) {
        if (!TextUtils.isEmpty(url)
                && url.startsWith(BuildConfig.END_POINT)) {
        }
    }

    /**
     * Adds Refresh and Share as toolbar actions. Both are always shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem itemRefresh = menu.add(0, android.R.id.button1, 0, "Refresh");
        MenuItemCompat.setShowAsAction(itemRefresh, MenuItem.SHOW_AS_ACTION_ALWAYS);
        Drawable drawableRefresh = ViewHelper.tintDrawable(this, R.drawable.ic_refresh_white, R.color.white);
        itemRefresh.setIcon(drawableRefresh);

        itemShare = menu.add(0, android.R.id.button3, 0, "Share");
        MenuItemCompat.setShowAsAction(itemShare, MenuItem.SHOW_AS_ACTION_ALWAYS);
        Drawable drawableShare = ViewHelper.tintDrawable(this, R.drawable.ic_share_white, R.color.white);
        itemShare.setIcon(drawableShare);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the page, Share sends its address and home goes back. Any other id is passed to the superclass,
        // whose result is returned.
        boolean flag = true;

        switch (item.getItemId()) {
            case android.R.id.button1:
                web.reload();
                break;
            case android.R.id.button2:
                finish();
                break;
            case android.R.id.button3:
                // Shares url from the launching intent, so a page reached by following links
                // inside the WebView is not what gets shared.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, url), "Share"));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timers are paused for all WebViews in onPause, so they must be resumed here along with
        // the view itself.
        web.resumeTimers();
        web.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A finishing activity blanks the page so its scripts and media stop; otherwise the view
        // and its timers are only paused until the next onResume.
        if (isFinishing()) {
            web.loadUrl("about:blank");
        } else {
            web.onPause();
            web.pauseTimers();
        }
    }

    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(PARAM_URL, url);

        return intent;
    }

    /**
     * Calls the one-argument builder so the URL extra is set the same way.
     */
    public static Intent getIntent(Context context, String url, String title, String picture) {
        Intent intent = WebActivity.getIntent(context, url);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_PICTURE, picture);
        return intent;
    }
}
