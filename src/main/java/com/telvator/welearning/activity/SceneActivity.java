/*
 * Shows two lists: a left list of scenes fetched from the server and a right list whose adapter
 * and view are handed to the left adapter. onCreate sets up the toolbar and the API client, starts
 * the fetch, then attaches initial adapters to both lists. When the reply arrives on the main
 * thread, getListDatas swaps in a left adapter built from the scenes and selects position 0.
 * onDestroy cancels the request if it is still pending.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.adapter.SceneLeftAdapter;
import com.telvator.welearning.adapter.SceneRightAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Scene;
import com.telvator.welearning.bean.SubScene;
import com.telvator.welearning.bean.WrapAuction;
import com.telvator.welearning.bean.WrapScene;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.utils.AccountManager;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;

import retrofit.RestAdapter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SceneActivity extends BaseActivity {


    UltimateRecyclerView mRecyclerViewLists;
    private View contentView;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    @Bind(R.id.offtoolbar)
    Toolbar toolbar;

    List<Scene> datasLeft;

    List<SubScene> datasRight;

    private Activity activity;
    ViewPager pager;
    private ListView mListViewLeft;
    private ListView mListViewRight;
    private SceneLeftAdapter adapterLeft;
    private SceneLeftAdapter adapter;
    private SceneRightAdapter adapterRight;
    List<WrapAuction.Auction> listdatas;
    ListView lt_child;
    ListView lt_parent;
    private WrapUserModel.User loginUser;

    /**
     * Defaults to 1 and is replaced by the signed-in user's id when the account manager holds one.
     */
    int userid=1;

    private AccountManager mAccountManager;
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;

    private ViewHolderOne viewHolderOne;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_home);
        contentView = LayoutInflater.from(this).inflate(R.layout.scene_home, null);

        toolbar=  (Toolbar)findViewById(R.id.scenetoolbar);
        toolbar.setTitle("");
        // The toolbar becomes the action bar with an up arrow whose icon is tinted white.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.bg_back);
        DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));

        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        if(mAccountManager.getUser()!=null)
            userid=mAccountManager.getUser().id;
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);

        mListViewLeft= (ListView) findViewById(R.id.listViewleft);
        mListViewRight= (ListView) findViewById(R.id.listViewRight);
        // The reply is delivered on the main thread only after onCreate returns, so datasLeft is
        // still null when the adapters below are built.
        getListDatas(this);

        adapterLeft = new SceneLeftAdapter(this, datasLeft,loginUser);
        // datasRight and loginUser are not assigned in this class, so this adapter starts with
        // null for both.
        adapterRight = new SceneRightAdapter(this, datasRight,loginUser,null);
        mListViewRight.setAdapter(adapterRight);
        mListViewLeft.setAdapter(adapterLeft);
        adapterLeft.setOnItemClickListener(new SceneLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Scene scene = datasLeft.get(position);
                List<SubScene> ss = scene.SubScenes;
            }
        });

    }
    private void getListDatas(final Context context) {
        // Fetches scenes on an IO thread and handles the reply on the main thread, where the list
        // views can be changed.
        Subscription subscription = mGlobalApi.getScenes()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapScene>() {
                    @Override public void call(WrapScene wrap) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapScene>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        // Failures are only logged; the lists keep the adapters set in onCreate.
                        Timber.e(e, "getListDatas");
                    }

                    @Override public void onNext(WrapScene wrap) {
                        if (wrap != null) {
                            datasLeft =wrap.scenes;
                            // The new left adapter gets the right adapter and the right list along
                            // with the scenes, then position 0 is selected.
                            adapterLeft = new SceneLeftAdapter(context, datasLeft,0,0,adapterRight,mListViewRight);
                            mListViewLeft.setAdapter(adapterLeft);
                            adapterLeft.setSelectedPosition(0);

                        }
                    }
                });
        // Kept so onDestroy can cancel the fetch if the screen closes first.
        mSubscriptions.add(subscription);
    }

    static class ViewHolderOne {
        private boolean refresh;
        private boolean loading;
        private int per_page = 10;
        private int page_index = 1;
        private String keywords;
    }


    @Override
    protected void  onDestroy()
    {
        super.onDestroy();
        // Stops a pending fetch so its onNext cannot touch the views of a destroyed activity.
        mSubscriptions.unsubscribe();
    }

}
