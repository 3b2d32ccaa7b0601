/*
 * Sign-in screen that logs a member in either automatically from a saved numeric id or manually
 * from a typed account and password. onCreate binds the views and builds the REST API, account
 * manager and preferences from HttpModule, then reads the "uid" preference; a nonzero id starts a
 * member-detail request. A manual login posts the credentials, parses the JSON reply into a user
 * record, saves it through the account manager, opens MainActivity and finishes. The "uid"
 * preference is written or cleared depending on the checkbox and the reply. Every Rx request is
 * added to one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.telvator.welearning.activity;

import android.accounts.AuthenticatorException;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;
import com.telvator.welearning.api.GlobalApi;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.Member;
import com.telvator.welearning.bean.WrapMember;
import com.telvator.welearning.bean.WrapUserModel;
import com.telvator.welearning.tools.DialogHandler;
import com.telvator.welearning.utils.AccountManager;
import com.telvator.welearning.utils.NetworkUtils;
import com.telvator.welearning.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText mEditUid, mEditPsw;
    private ImageView mBtnClearUid, mBtnClearPsw;
    private ToggleButton mTgBtnShowPsw;
    private Toolbar toolbar;
    private TextView tvQuickSignUp, tvResetPsw;
    /**
     * Left non-private because the generated view binder assigns this field and radioButton1
     * directly on the target.
     */
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    /**
     * When checked at the moment a login succeeds, the member id is written to the "uid"
     * preference so the next launch signs in automatically.
     */
    @Bind(R.id.radioButton1)
    CheckBox radioButton1;

    /**
     * The API, adapter, account manager and preferences are all created in onCreate from one
     * HttpModule and stay null until then.
     */
    private GlobalApi mGlobalApi;
    private RestAdapter mRestAdapter;
    private AccountManager mAccountManager;
    private SharedPreferences mSharedPreferences;

    /**
     * Labels shown in the spinner through an ArrayAdapter built in onCreate.
     */
    private String[] items = new String[]{"中文", "英文"};

    /**
     * Holds every request subscription so that onDestroy can cancel them all at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Zero means no saved account; initUid replaces it only when the "uid" preference holds a
     * value.
     */
    int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initUI();

        // These assignments must come before initUid and initMemberDetail, which read
        // mSharedPreferences and mGlobalApi.
        HttpModule mHttpModule = new HttpModule(this);
        mAccountManager = mHttpModule.providesAccountManager();
        mRestAdapter = mHttpModule.providesRestAdapter(mAccountManager);
        mGlobalApi = mRestAdapter.create(GlobalApi.class);
        mSharedPreferences = mHttpModule.providesSharedPreferences();

        mBtnLogin.setEnabled(true);
        mBtnLogin.setOnClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);

        initUid();// 讀取已保存的帳號
        Spinner ddlCity = (Spinner)findViewById(R.id.ddlCity);
        ddlCity.setAdapter(adapter);
        // Only a saved id starts auto-login; with an empty or absent "uid" preference userId stays
        // 0 and the screen waits for manual input.
        if(userId != 0){
            initMemberDetail(userId);//auto login
        }

    }

    /**
     * 讀取已保存的帳號
     */
    private void initUid() {
        // An absent key yields the "" default, so a first launch leaves userId at 0; a stored "42"
        // gives userId 42, while a value that isn't a decimal integer makes parseInt throw.
        String uid = mSharedPreferences.getString("uid", "");
        if (uid != null && !uid.equals("")) {
            userId = Integer.parseInt(uid);
        }
    }


    /**
     * Keeps the login button enabled only while both text fields hold text, and shows each clear
     * icon only while its own field is non-empty; also routes clicks and the show-password toggle
     * to this activity.
     */
    private void setOnListener() {

        mEditUid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each watcher also checks the other field, so the button state depends on both
                // fields whichever one changed; for example account "a" with an empty password
                // leaves the button disabled.
                if (mEditUid.getText().toString().length() > 0) {
                    mBtnClearUid.setVisibility(View.VISIBLE);
                    if (mEditPsw.getText().toString().length() > 0) {
                        mBtnLogin.setEnabled(true);
                    } else {
                        mBtnLogin.setEnabled(false);
                    }
                } else {
                    mBtnLogin.setEnabled(false);
                    mBtnClearUid.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mEditPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mEditPsw.getText().toString().length() > 0) {
                    mBtnClearPsw.setVisibility(View.VISIBLE);
                    if (mEditUid.getText().toString().length() > 0) {
                        mBtnLogin.setEnabled(true);
                    } else {
                        mBtnLogin.setEnabled(false);
                    }
                } else {
                    mBtnLogin.setEnabled(false);
                    mBtnClearPsw.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        mBtnLogin.setOnClickListener(this);
        mBtnClearUid.setOnClickListener(this);
        mBtnClearPsw.setOnClickListener(this);
        mTgBtnShowPsw.setOnCheckedChangeListener(this);

        tvQuickSignUp.setOnClickListener(this);
        tvResetPsw.setOnClickListener(this);

    }

    /**
     * Looks up the login button and both text fields by id; login and validate read mEditUid and
     * mEditPsw, so this must run first.
     */
    private void initUI() {
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mEditUid = (EditText) findViewById(R.id.edit_uid);
        mEditPsw = (EditText) findViewById(R.id.edit_psw);
    }

    @Override
    public void onClick(View view) {
        // Only the login button's id starts an action; every other id falls through to default.
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the member for a saved id, copies its fields into a user record, saves it and opens
     * MainActivity, doing the same hand-off as a manual login but without credentials.
     */
    private void initMemberDetail(int memberId) {

        // ProgressDialog.show already displays the indeterminate dialog; setCancelable below lets
        // the back key dismiss it while the request runs.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "载入中", true);//true：progressDialog是否不确定
        dialog.show();
        dialog.setCancelable(true);
        // The request runs on the io scheduler and its results are delivered on the main thread,
        // so the dialog, toasts and startActivity run on the UI thread.
        Subscription subscription = mGlobalApi.getMemberDetail(memberId)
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
                        // The dialog is dismissed both on completion and on error; an error
                        // produces no message, leaving the login form usable.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(WrapMember wrap) {
                        // A null member means the saved id matches no member on the server.
                        Member item = wrap.member;
                        if (item != null) {
                            WrapUserModel.User loginUser = new WrapUserModel.User();
                            loginUser.id = item.MemberId;
                            loginUser.MemberId = item.MemberId;
                            loginUser.login = item.Login;
                            loginUser.MemberCode = item.MemberCode;
                            loginUser.NickName = item.NickName;
                            loginUser.name = item.Name;
                            loginUser.Picture = item.Picture;

                            try {
                                // save may throw AuthenticatorException; the catch then shows a
                                // toast and the activity stays open.
                                mAccountManager.save(loginUser);

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Only a checked box rewrites the id here; an unchecked box leaves
                                // the earlier saved value in place.
                                if (radioButton1.isChecked()) {
                                    mSharedPreferences.edit().putString("uid", String.valueOf(loginUser.id)).commit();
                                }
                                // Finishing removes the login screen so the back key from
                                // MainActivity does not return to it.
                                finish();
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                                Utils.ToastMessage(LoginActivity.this, "用户不存在");
                            }
                        } else {
                            // the saved uid names no member: forget it and stay for a manual sign-in
                            Utils.ToastMessage(LoginActivity.this, "用户不存在");
                            // Clearing the id makes initUid leave userId at 0 next time, so no
                            // further auto-login is attempted with it.
                            mSharedPreferences.edit().putString("uid", "").commit();
                        }

                    }
                });
        mSubscriptions.add(subscription);
    }

    private void clearText(EditText edit) {
        edit.setText("");
    }

    /**
     * Returns true only when both fields are non-empty; the account is checked first, so with both
     * empty only the account prompt appears.
     */
    private boolean validate() {
        DialogHandler appdialog = new DialogHandler();
        boolean valid = false;
        if (TextUtils.isEmpty(mEditUid.getText() + "")) {
            appdialog.ShowMessage(this, "请输入帐号", "确定");
        } else if (TextUtils.isEmpty(mEditPsw.getText() + "")) {
            appdialog.ShowMessage(this, "请输入密码", "确定");
        } else {
            valid = true;
        }
        return valid;
    }

    private void login() {

        // Without a network connection a dialog is shown and nothing is validated or sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogHandler appdialog = new DialogHandler();
            appdialog.ShowMessage(LoginActivity.this, "当前网络连接不可用，请检查后重试", "确定");
            return;
        }

        // Read into final locals so the anonymous observer and the request use the values present
        // at click time.
        final String userName = mEditUid.getText().toString();
        final String pwd = mEditPsw.getText().toString();

        if (validate()) {
            // The fifth argument creates the dialog non-cancelable, and the next line then makes
            // it cancelable.
            final ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, null, "登陆中...", true, false);
            dialog.setCancelable(true);

            // subscribeOn puts the call on the io scheduler and observeOn moves callbacks to the
            // main thread, whichever order they appear in the chain.
            Subscription subscribe = mGlobalApi.postLogins(userName, pwd, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                            // Completion only logs; onNext and onError dismiss the dialog.
                            Timber.d("login api complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            Timber.e(e, "login fail");
                            Toast.makeText(LoginActivity.this, String.format("登录失败！%s", e.getMessage()), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onNext(String userModel) {
                            Timber.d("login result: %s", userModel);
                            try {
                                // A reply such as {"Success":true,"Message":null,"Data":{...}}
                                // passes the check below, because getString turns the boolean into
                                // "true" and a JSON null into "null".
                                JSONObject jsonObject = new JSONObject(userModel);
                                String Message = jsonObject.getString("Message");
                                if ("true".equals(jsonObject.getString("Success")) && "null".equals(Message)) {
                                    // getJSONObject throws JSONException when Data is absent or
                                    // not an object, which skips straight to the catch below.
                                    JSONObject jsonUser = jsonObject.getJSONObject("Data");
                                    if (jsonUser != null) {
                                        WrapUserModel.User loginUser = new WrapUserModel.User();
                                        String UserId = jsonUser.getString("UserId");
                                        String UserName = jsonUser.getString("UserName");
                                        String UserCode = jsonUser.getString("UserCode");
                                        String UserMobile = jsonUser.getString("UserMobile");
                                        String UserImage = jsonUser.getString("UserImage");
                                        String NickName = jsonUser.getString("NickName");
                                        // numeric member id is the user id without its "SSPC" prefix
                                        int MemberId = Integer.parseInt(UserId.replace("SSPC", ""));

                                        // id and MemberId both get the parsed number while login
                                        // keeps the full string, so "SSPC123" gives 123, 123 and
                                        // "SSPC123".
                                        loginUser.id = MemberId;
                                        loginUser.MemberId = MemberId;
                                        loginUser.login = UserId;
                                        loginUser.MemberCode = UserCode;
                                        loginUser.NickName = NickName;
                                        loginUser.name = UserName;
                                        loginUser.mobile = UserMobile;
                                        loginUser.Picture = UserImage;

                                        try {
                                            mAccountManager.save(loginUser);

                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            // A checked box stores the id for auto-login on the
                                            // next launch; an unchecked box clears it so a
                                            // previous choice is forgotten.
                                            if (radioButton1.isChecked()) {
                                                mSharedPreferences.edit().putString("uid", String.valueOf(loginUser.id)).commit();
                                            } else {
                                                mSharedPreferences.edit().putString("uid", "").commit();
                                            }
                                            finish();
                                        } catch (AuthenticatorException e) {
                                            e.printStackTrace();
                                            Utils.ToastMessage(LoginActivity.this, "用户不存在");
                                        }
                                    }
                                }
                                // Runs whether or not login succeeded: any message other than ""
                                // or "null", such as one sent with Success false, is shown in a
                                // dialog.
                                if (!"".equals(Message) && !"null".equals(Message)) {
                                    DialogHandler appdialog = new DialogHandler();
                                    appdialog.ShowMessage(LoginActivity.this, Message, "确定");
                                }

                            } catch (JSONException e) {
                                // A parse failure is only printed, and execution continues so the
                                // dialog is still dismissed.
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
            mSubscriptions.add(subscribe);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // A checked toggle shows the password as plain text; an unchecked one masks it again.
        if (checked) {
            mEditPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEditPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its observer does not show dialogs, start MainActivity or
        // write preferences after the activity is destroyed.
        mSubscriptions.unsubscribe();
    }
}
