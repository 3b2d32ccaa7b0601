/*
 * Shows a list of categories fetched from the server. onCreate sets up the toolbar with a white
 * back icon, builds the GlobalApi client from HttpModule and then starts getListDatas.
 * getListDatas requests the categories on the io scheduler and delivers them on the main thread.
 * Each delivered result replaces datasLeft and installs a new CategoryAdapter on the list view.
 * The request's subscription is kept in mSubscriptions and cancelled in onDestroy, so a late
 * response does not reach a destroyed activity.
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
import com.telvator.welearning.adapter.CategoryAdapter;
import com.telvator.welearning.adapter.SceneLeftAdapter;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Category;
import com.telvator.welearning.bean.SubScene;
import com.telvator.welearning.bean.WrapCategory;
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

public class CategoryActivity extends BaseActivity {

    @Bind(R.id.categorytoolbar)
    Toolbar toolbar;
    private ListView listViewCategory;
    private View contentView;
    private SceneLeftAdapter adapter;
    private Activity activity;
    private CategoryAdapter adapterLeft;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private RestAdapter mRestAdapter;
    private GlobalApi mGlobalApi;
    private AccountManager mAccountManager;
    private WrapUserModel.User loginUser;
    ListView lt_child;
    ListView lt_parent;
    ViewPager pager;

    /**
     * Paging and loading state: pages of 10 items, numbered from 1.
     */
    static class ViewHolderOne  {
        private int per_page = 10;
        private int page_index = 1;
        private String keywords;
        private boolean loading;
        private boolean refresh;
    }



    private ViewHolderOne viewHolderOne;
    UltimateRecyclerView mRecyclerViewLists;
    List<Category> datasLeft;
    List<SubScene> datasRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_home);
        // A second, detached copy of the layout; findViewById below searches the copy set as the
        // content view, not this one.
        contentView = LayoutInflater.from(this).inflate(R.layout.category_home, null);

        toolbar = (Toolbar) findViewById(R.id.categorytoolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The custom back drawable replaces the default up arrow before it is tinted white.
        toolbar.setNavigationIcon(R.drawable.bg_back);
        DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));


        // Order matters: the rest adapter needs the account manager, and mGlobalApi must exist
        // before getListDatas uses it.
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);



        listViewCategory = (ListView) findViewById(R.id.listViewCategory);

        getListDatas(this);

        // onNext is posted through the main looper, so it cannot run before onCreate returns.
        // datasLeft and loginUser are still unset here, and the list gets its adapter in onNext.
        adapterLeft = new CategoryAdapter(this, datasLeft, loginUser);


    }

    private void getListDatas(final Context context) {
        Subscription subscription = mGlobalApi.getCategories().subscribeOn(Schedulers.io())
                .doOnNext(new Action1<WrapCategory>() {
                    @Override
                    public void call(final WrapCategory wrap) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapCategory>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the list keeps whatever adapter it already had.
                        Timber.e(e, "getListDatas");
                    }

                    @Override
                    public void onNext(final WrapCategory wrap) {
                        if (wrap != null) {
                            datasLeft = wrap.categories;
                            // A new adapter is built for each emission rather than updating the
                            // old adapter's data.
                            adapterLeft = new CategoryAdapter(context, datasLeft, 0, 0, null,listViewCategory);
                            listViewCategory.setAdapter(adapterLeft);
                        }

                    }
                });
        mSubscriptions.add(subscription);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops any pending delivery to onNext once the activity is gone.
        mSubscriptions.unsubscribe();
    }
}
