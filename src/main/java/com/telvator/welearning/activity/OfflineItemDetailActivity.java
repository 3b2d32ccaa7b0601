/*
 * Shows the detail of one offline activity and lets the user check in to it or open its review
 * screen. onCreate reads the activity id from the launching intent, builds the REST client, wires
 * the two buttons and then calls initActivityDetail. That method fetches the detail on an IO
 * thread and fills the views on the main thread. The fetched record is kept in offline and its
 * barcode in dBarCode, and the button handlers read both, so they send defaults until the response
 * arrives. A check-in result arriving in onActivityResult updates the status badge and status
 * text, and onDestroy cancels the pending request.
 */
package com.telvator.welearning.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.TelvaTorActivity;
import com.telvator.welearning.bean.WrapSingleActivity;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.Utils;
import com.squareup.picasso.Picasso;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class OfflineItemDetailActivity extends BaseActivity {
    public CompositeSubscription mSubscription = new CompositeSubscription();
    @Bind(R.id.offtoolbar)
    Toolbar toolbar;
    @Bind(R.id.offtitle)
    TextView tvTitle;
    @Bind(R.id.off_address)
    TextView off_address;
    @Bind(R.id.off_time)
    TextView off_time;
    @Bind(R.id.iv_cover)
    ImageView tvImage;
    @Bind(R.id.tv_itemtitle)
    TextView tv_itemtitle;
    @Bind(R.id.tv_itemstatus)
    FancyButton tv_itemstatus;
    @Bind(R.id.tv_itemcontact)
    TextView tv_itemcontact;
    @Bind(R.id.tv_itemLecturer)
    TextView tv_itemLecturer;
    @Bind(R.id.tv_itemflow)
    TextView tv_itemflow;
    @Bind(R.id.tv_description)
    TextView tv_description;
    @Bind(R.id.cystatus)
    TextView cystatus;
    @Bind(R.id.btn_setStatus)
    FancyButton btn_setStatus;
    @Bind(R.id.btn_review)
    FancyButton btn_review;
    /**
     * Holds the detail request so onDestroy can cancel it; unsubscribing also fires
     * doOnUnsubscribe, which dismisses the progress dialog.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private Context mContext;
    private GlobalApi mGlobalApi;
    /**
     * Helpful classes to interact w/ server
     */
    private RestAdapter mRestAdapter;
    private AccountManager mAccountManager;

    private String categoryId;
    private String searchword;
    private int auctionobjectId;
    private View bottomBar;
    private View contentView;

    /**
     * Read from the intent extra "ActivityId"; a value below 1 closes the screen in onCreate.
     */
    private int activtyId;
    private int itemId;
    /**
     * Starts at 1 and is replaced by the logged-in user's id when AccountManager has a user; it is
     * sent with the detail request.
     */
    int userId = 1;
    /**
     * Stays empty until a response supplies a non-null DBarCode, so tapping the check-in button
     * before the load finishes passes the empty value to the scanner.
     */
    String dBarCode = "";

    /**
     * Null until onNext stores the loaded record; passed as a parcelable to the review screen.
     */
    TelvaTorActivity offline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_detail);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.offtoolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.bg_back);
        // setNavigationIcon must come first, because getNavigationIcon returns the icon just set,
        // which is then tinted white.
        DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));

        if (getIntent() != null) {
            // A missing "ActivityId" key makes getInt return its default 0, which the check below
            // rejects.
            activtyId = getIntent().getExtras().getInt("ActivityId");
        }
        // finish() only schedules closing, so the else branch is what keeps client setup and the
        // network call from running for an invalid id.
        if (activtyId < 1) {
            Utils.ToastMessage(this, "现象活动不存在");
            finish();
        } else {
            // The account manager is obtained first because the rest adapter is built from it, and
            // the API interface is created from that adapter.
            HttpModule mHttpModule = new HttpModule(this);
            mAccountManager = mHttpModule.providesAccountManager();
            if (mAccountManager.getUser() != null)
                userId = mAccountManager.getUser().id;
            mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
            mGlobalApi = mRestAdapter.create(GlobalApi.class);

            // Opens the scanner with request code 10. It passes the activity id, the barcode and
            // the current status text under the keys activtyId, dBarCode and cystatus.
            btn_setStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("activtyId", activtyId);
                    bundle.putString("dBarCode", dBarCode);
                    bundle.putString("cystatus", cystatus.getText().toString());
                    Intent mIntent = new Intent(OfflineItemDetailActivity.this, QBarCaptureActivity.class);
                    mIntent.putExtras(bundle);
                    startActivityForResult(mIntent, 10);
                }
            });

            // Passes the loaded record and the activity id to the review screen; offline is still
            // null if the detail has not arrived.
            btn_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("offline", offline);
                    bundle.putInt("activtyId", activtyId);
                    Intent mIntent = new Intent(OfflineItemDetailActivity.this, OfflineReviewActivity.class);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
            });


            // Reached only on the valid-id branch, after mGlobalApi exists, since the request
            // depends on it.
            initActivityDetail();
        }
    }

    private void initActivityDetail() {
        // The dialog is dismissed from onCompleted, onError and doOnUnsubscribe, so it closes on
        // success, on failure, or when onDestroy cancels the request.
        final ProgressDialog progress = ProgressDialog.show(this, null,
                "载入中", true);
        progress.show();
        // Cancelling the dialog with back only hides it; the request keeps running and still fills
        // the views.
        progress.setCancelable(true);
        // Work runs on the IO scheduler and results are delivered on the main thread, which the
        // view updates in onNext and the toasts in onError require.
        Subscription subscription = mGlobalApi.getActivityDetail(userId, activtyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        progress.dismiss();
                    }
                })
                .subscribe(new Observer<WrapSingleActivity>() {
                    @Override
                    public void onCompleted() {
                        progress.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error carrying an HTTP response gets its status and reason appended
                        // to the network message; for example, 404 with reason Not Found adds ",
                        // code: 404, reason: Not Found". A RetrofitError with no response shows
                        // the base text alone. Any other throwable shows its own message in a
                        // second format.
                        progress.dismiss();
                        Timber.e(e, "quick register fail");
                        if (e instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) e;
                            String msg = "网络出问题了，请稍候再试！";
                            Response response = error.getResponse();
                            if (response != null) {
                                int status = response.getStatus();
                                String reason = response.getReason();
                                msg = String.format("%s, code: %d, reason: %s", msg, status, reason);
                            }
                            Toast.makeText(OfflineItemDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OfflineItemDetailActivity.this, String.format("获取失败 %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(WrapSingleActivity hractivity) {
                        TelvaTorActivity item = hractivity.activity;
                        // A wrapper whose activity is null counts as a missing record: the else
                        // branch toasts and closes the screen.
                        if (item != null) {
                            offline = item;
                            tv_itemtitle.setText(item.Title);
                            off_address.setText(item.Address);
                            String offtime = item.StartTime;
                            // EndTime is appended only when it is non-null and non-empty;
                            // StartTime "09:00" with EndTime "11:00" shows "09:00 - 11:00", and an
                            // empty EndTime shows "09:00".
                            if (item.EndTime!=null && !item.EndTime.isEmpty())
                                offtime += " - " + item.EndTime;
                            off_time.setText(offtime);
                            tv_description.setText(item.Content);
                            tv_itemflow.setText(item.ActivityFlow);

                            tv_itemcontact.setText(item.Contact);
                            tv_itemLecturer.setText(item.Lecturer);
                            // The numeric enroll status is stored as text because the check-in
                            // button forwards it as a string; onActivityResult later overwrites it
                            // with "1".
                            cystatus.setText(String.valueOf(item.ActivityEnrollStatus));

                            if (item.Picture != null) {
                                // The picture value is appended directly to BuildConfig.END_POINT
                                // to form the URL; no picture leaves the image view unchanged.
                                String url = BuildConfig.END_POINT;
                                url += item.Picture;

                                Picasso.with(OfflineItemDetailActivity.this).load(url)
                                        .placeholder(R.drawable.no_pic)
                                        .fit()
                                        .centerInside()
                                        .into(tvImage);
                            }
                            // A null barcode keeps the earlier value, which starts as the empty
                            // string.
                            if (item.DBarCode!=null)
                                dBarCode = item.DBarCode;

                            // Only status 1 gets the checked-in label, with background and border
                            // in the same blue; every other value gets the grey not-checked-in
                            // badge.
                            if (item.ActivityEnrollStatus == 1) {
                                tv_itemstatus.setBackgroundColor(Color.parseColor("#005dda"));
                                tv_itemstatus.setText("已签到");
                                tv_itemstatus.setBorderColor(Color.parseColor("#005dda"));
                            } else {
                                tv_itemstatus.setText("未签到");
                                tv_itemstatus.setBackgroundColor(Color.parseColor("#eeeeee"));
                                tv_itemstatus.setBorderColor(Color.parseColor("#eeeeee"));
                            }
                        } else {
                            Utils.ToastMessage(OfflineItemDetailActivity.this, "活动不存在");
                            finish();
                        }
                    }
                });
        // Registering here is what lets onDestroy cancel the request.
        mSubscriptions.add(subscription);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with non-null data is handled; the request code is not checked, and
        // any other result leaves the screen as loaded.
        if ((resultCode == 10)&&(data != null)) {

            // Comparing through toString matches both an int 2 and the string "2". On a match,
            // cystatus is set to "1", the same value onNext shows for a checked-in record.
            if (data.getExtras().get("status").toString().equals("2")) {
                tv_itemstatus.setBackgroundColor(Color.parseColor("#005dda"));
                tv_itemstatus.setText("已签到");
                tv_itemstatus.setBorderColor(Color.parseColor("#005dda"));
                cystatus.setText("1");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running detail request so onNext cannot touch views of a destroyed
        // screen, and the doOnUnsubscribe hook dismisses the dialog.
        mSubscriptions.unsubscribe();
    }
}
