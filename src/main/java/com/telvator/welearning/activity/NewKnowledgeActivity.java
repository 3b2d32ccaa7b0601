/*
 * Shows the new_knowledge layout with a titleless toolbar acting as the action bar and a
 * white-tinted back icon. It also prepares a GlobalApi client through HttpModule, the same way
 * MainActivity does. The bound views are released in onDestroy.
 */
package com.telvator.welearning.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.adapter.SceneListAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;

import retrofit.RestAdapter;

public class NewKnowledgeActivity extends BaseActivity{
    @Bind(R.id.traintoolbar) Toolbar toolbar;
    private GlobalApi mGlobalApi;
    private RestAdapter mRestAdapter;
    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;
    private View contentView;
    private SceneListAdapter adapter;
    int userid=1;
    /**
     * Holds paging state for a list: 10 items per page, starting at page 1, with flags for
     * refreshing and loading and a search keyword string.
     */
    static class ViewHolderOne{

        private int per_page = 10;
        private int page_index = 1;
        private boolean refresh;
        private boolean loading;
        private String keywords;



        ViewHolderOne(View view) {
            ButterKnife.bind(this, view);
        }


    }
    private ViewHolderOne viewHolderOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_knowledge);
        ButterKnife.bind(this);
        // This is a second, separate copy of the layout that is never attached to the window; the
        // toolbar and other visible views come from setContentView above.
        contentView = LayoutInflater.from(this).inflate(R.layout.new_knowledge, null);
        toolbar = (Toolbar) findViewById(R.id.traintoolbar);
        toolbar.setTitle("");
        // After setSupportActionBar, getSupportActionBar returns this toolbar's action bar, so the
        // next call does not see null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after enabling the up button so the custom bg_back icon replaces the default up
        // arrow.
        toolbar.setNavigationIcon(R.drawable.bg_back);
        // Tints the icon that was just set, making it white on the toolbar.
        DrawableCompat.setTint(toolbar.getNavigationIcon(),Color.parseColor("#FFFFFF"));


        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        userid=1;
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the toolbar field bound in onCreate.
        ButterKnife.unbind(this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
