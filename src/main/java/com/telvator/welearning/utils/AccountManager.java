package com.telvator.welearning.utils;

import android.accounts.AuthenticatorException;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvator.welearning.bean.WrapUserModel;

/**
 * Keeps the signed-in user (as JSON) and its access token in the preferences.
 */
public class AccountManager {

    private static final String KEY_USER = "account_user";
    private static final String KEY_TOKEN = "account_access_token";

    private final SharedPreferences mPreferences;
    private final Gson mGson;

    public AccountManager(SharedPreferences preferences, Gson gson) {
        mPreferences = preferences;
        mGson = gson;
    }

    /**
     * Stores the user; throws when there is none or it could not be written.
     */
    public void save(WrapUserModel.User user) throws AuthenticatorException {
        if (user == null) {
            throw new AuthenticatorException("no user");
        }
        if (!mPreferences.edit().putString(KEY_USER, mGson.toJson(user)).commit()) {
            throw new AuthenticatorException("user not saved");
        }
    }

    /**
     * The signed-in user, or null when no one is signed in.
     */
    public WrapUserModel.User getUser() {
        String json = mPreferences.getString(KEY_USER, null);
        return json == null ? null : mGson.fromJson(json, WrapUserModel.User.class);
    }

    public String getAccessToken() {
        return mPreferences.getString(KEY_TOKEN, null);
    }

    /**
     * True only with a user and a token: the request interceptor sends both, and the sign-in
     * reply carries no token.
     */
    public boolean hasAuthenticated() {
        return getUser() != null && !TextUtils.isEmpty(getAccessToken());
    }
}
