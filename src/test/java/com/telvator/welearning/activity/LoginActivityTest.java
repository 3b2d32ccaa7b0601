/*
 * Tests the login screen against the stub server. A valid account with the remember option starts
 * the main screen, saves the member to the account manager and stores its id under the uid
 * preference. A later launch with that preference signs in by itself, and a stored id the server
 * rejects is cleared while the screen stays. Empty fields and a wrong password show dialogs and
 * leave no user or saved id behind.
 */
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestCase {

    /**
     * Builds a fresh login screen, fills both fields, optionally clicks the first radio button as
     * the remember choice and clicks the login button. It does not wait for the result.
     */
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
        // The main screen is started only after the server's answer comes back on the main looper,
        // so this polls for the started intent.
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

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(next));

        // a saved member the server no longer knows: forgotten, and the screen stays for a manual sign-in
        prefs.edit().putString("uid", "999").commit();
        LoginActivity stale = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());
        assertEquals("", prefs.getString("uid", null));
    }

    @Test
    public void refusesEmptyFieldsAndShowsTheServersMessage() throws Exception {
        typeAndSignIn("", "alice123", false);
        assertEquals("请输入帐号", dialogText());
        typeAndSignIn("alice", "", false);
        assertEquals("请输入密码", dialogText());
        LoginActivity a = typeAndSignIn("alice", "wrong", true);
        // A progress dialog is shown while the request runs, so waiting until the latest dialog is
        // no longer one yields the server's message dialog.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Wrong account or password", dialogText());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(new HttpModule(a).providesAccountManager().getUser());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("uid", ""));
    }

    private static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting clears the latest dialog, so the next call reads only a dialog shown after
        // this one.
        ShadowAlertDialog.reset();
        return shadowOf(d).getMessage().toString();
    }
}
