package com.telvator.welearning.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.utils.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestCase {

    private LoginActivity typeAndSignIn(String account, String password, boolean remember) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_uid)).setText(account);
        ((EditText) a.findViewById(R.id.edit_psw)).setText(password);
        if (remember) {
            a.radioButton1.performClick();
        }
        a.mBtnLogin.performClick();
        return a;
    }

    private static String started(LoginActivity a) throws Exception {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signsInRemembersAndSignsInByItselfNextTime() throws Exception {
        LoginActivity a = typeAndSignIn("alice", "alice123", true);
        assertEquals(MainActivity.class.getName(), started(a));
        AccountManager accounts = new HttpModule(a).providesAccountManager();
        assertEquals(1001, accounts.getUser().MemberId);
        assertEquals("Alice Zhang", accounts.getUser().name);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals("1001", prefs.getString("uid", ""));

        prefs.edit().remove("account_user").commit();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(next));
        assertEquals("SSPC1001", accounts.getUser().login);
    }

    @Test
    public void refusesEmptyFieldsAndShowsTheServersMessage() throws Exception {
        assertEquals("请输入帐号", dialogText(typeAndSignIn("", "alice123", false)));
        assertEquals("请输入密码", dialogText(typeAndSignIn("alice", "", false)));
        LoginActivity a = typeAndSignIn("alice", "wrong", false);
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Wrong account or password", dialogText(a));
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("uid", ""));
    }

    private static String dialogText(LoginActivity a) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(d).getMessage().toString();
        ShadowAlertDialog.reset();
        return text;
    }
}
