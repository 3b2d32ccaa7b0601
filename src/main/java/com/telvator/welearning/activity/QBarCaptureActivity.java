/*
 * Lets a member check in to an offline activity by typing its code. The typed text is compared
 * with the expected code, and only a match posts the check-in on an IO thread, with the reply
 * handled on the main thread. The result intent is set at the start from the incoming status, so
 * leaving early still reports it, and it is replaced only after the server reports success.
 * Requests are held in a CompositeSubscription that onDestroy cancels.
 */
package com.telvator.welearning.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.UserCheckinActivity;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Check-in by the activity's code. The camera is not rebuilt: the scanned text is typed into a
 * field. Started by OfflineItemDetailActivity with "activtyId", "dBarCode" and "cystatus"; it always
 * returns result code 10 with "status": "2" once the check-in is posted, otherwise the status as it
 * was ("2" if the member had checked in, "1" if not).
 */
public class QBarCaptureActivity extends BaseActivity {

    /**
     * Holds the check-in requests so onDestroy can cancel them together; once unsubscribed,
     * anything added later is unsubscribed at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private GlobalApi mGlobalApi;
    private EditText etCode;
    private int activtyId;
    /**
     * Stays 0 when no user is signed in, and is then sent as 0.
     */
    private int userId;
    private String dBarCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extras bundle becomes an empty one, so the reads below get their defaults:
        // activtyId 0, dBarCode empty, and a null cystatus gives status "1".
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        activtyId = extras.getInt("activtyId");
        dBarCode = extras.getString("dBarCode", "");
        // cystatus holds the server's enrollment status, where 1 means checked in.
        setStatus("1".equals(extras.getString("cystatus")) ? "2" : "1");

        HttpModule mHttpModule = new HttpModule(this);
        AccountManager mAccountManager = mHttpModule.providesAccountManager();
        if (mAccountManager.getUser() != null)
            userId = mAccountManager.getUser().id;
        // The adapter is given the same account manager that supplied userId above.
        mGlobalApi = mHttpModule.providesRestAdapter(mAccountManager).create(GlobalApi.class);

        // The screen is built in code, a vertical field over a button, with no layout resource.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etCode = new EditText(this);
        etCode.setHint("签到码");
        etCode.setSingleLine(true);
        layout.addView(etCode);
        Button btnOk = new Button(this);
        btnOk.setText("签到");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces around the entry do not affect the match.
                checkin(etCode.getText().toString().trim());
            }
        });
        layout.addView(btnOk);
        setContentView(layout);
    }

    /**
     * Result code 10 is set on every call, and each call replaces the intent the caller gets, so
     * the last call before finish wins.
     */
    private void setStatus(String status) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(10, intent);
    }

    /**
     * A code equal to the activity's posts the check-in; success returns status "2".
     */
    private void checkin(String code) {
        // An exact, case-sensitive match is needed, and no request is sent otherwise. An empty
        // entry is refused before the comparison, so when dBarCode is missing (empty) no entry can
        // match.
        if (TextUtils.isEmpty(code) || !code.equals(dBarCode)) {
            new DialogHandler().ShowMessage(this, "签到码不正确", "确定");
            return;
        }
        // The dialog is indeterminate and not cancelable; onCompleted or onError dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "签到中...", true);
        // The third argument is passed empty. The request runs on the IO scheduler, and the
        // callbacks come back on the main thread, where dialogs and the result may be touched.
        mSubscriptions.add(mGlobalApi.postUserCheckinActivity(activtyId, userId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserCheckinActivity>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Timber.e(e, "checkin fail");
                        String msg = String.format("签到失败 %s", e.getMessage());
                        // Network and HTTP failures replace the raw message. When the server did
                        // answer, its status and reason are appended, giving for example "code:
                        // 500, reason: ...".
                        if (e instanceof RetrofitError) {
                            msg = "网络出问题了，请稍候再试！";
                            Response response = ((RetrofitError) e).getResponse();
                            if (response != null)
                                msg = String.format("%s, code: %d, reason: %s", msg, response.getStatus(), response.getReason());
                        }
                        new DialogHandler().ShowMessage(QBarCaptureActivity.this, msg, "确定");
                    }

                    @Override
                    public void onNext(UserCheckinActivity wrap) {
                        // Only an explicit true counts. A null reply, or a null or false success,
                        // shows the server's message or else the default text.
                        if (wrap != null && Boolean.TRUE.equals(wrap.success)) {
                            Utils.ToastMessage(QBarCaptureActivity.this, "签到成功");
                            // Set before finish so that the caller reads "2".
                            setStatus("2");
                            finish();
                        } else {
                            new DialogHandler().ShowMessage(QBarCaptureActivity.this,
                                    wrap != null && wrap.message != null ? wrap.message : "签到失败", "确定");
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so its callbacks do not run on a destroyed screen.
        mSubscriptions.unsubscribe();
    }
}
