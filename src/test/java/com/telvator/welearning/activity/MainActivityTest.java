/*
 * Tests the main screen, whose WebView hosts the web home page. Tab taps load their server URLs,
 * links either leave the app or stay in the view, and commands sent through the page's
 * MobileFunction bridge start the screens they name. The helpers fetch the loaded page from the
 * stub server to prove a command is really on it and invoke the bridge the way the page would.
 * They also catch System.exit so that exit paths can be asserted without ending the test JVM.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.concurrent.Callable;

import static com.telvator.welearning.activity.CourseRows.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestCase {

    /** The page at the URL the WebView loaded: its links call the bridge with their commands. */
    public static String page(WebView web) throws Exception {
        // The page is fetched again from the stub server, since the shadow WebView records the URL
        // but does not load its content.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Calls the bridge as a page's link does: a WebView exposes only methods annotated @JavascriptInterface. */
    public static void callFromPage(WebView web, String command) throws Exception {
        // The command must appear in the page exactly as a link's call, so a command the page
        // never sends fails here.
        assertTrue(page(web).contains("MobileFunction.ShowAppInterface('" + command + "')"));
        Object bridge = shadowOf(web).getJavascriptInterface("MobileFunction");
        Method m = bridge.getClass().getMethod("ShowAppInterface", String.class);
        // A plain public method would pass getMethod yet stay unreachable from a real page, hence
        // the annotation check.
        assertTrue("not exposed to the page", m.isAnnotationPresent(JavascriptInterface.class));
        m.invoke(bridge, command);
    }

    /** Runs what ends in System.exit(0) with the exit refused, so the test JVM lives on. */
    public static void endsInExit(Callable<?> action) throws Exception {
        // The installed manager allows every permission but turns an exit into a SecurityException
        // carrying the status, so the message can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.call();
            fail("did not exit");
        } catch (Exception e) {
            // A call made through reflection wraps the exception in InvocationTargetException, so
            // its cause is unwrapped; a direct call throws it as is. Either way the status must be
            // 0.
            assertEquals("exit 0", (e instanceof InvocationTargetException ? e.getCause() : e).getMessage());
        } finally {
            // The manager is removed in finally so later tests run without it, even when the
            // assertion fails.
            System.setSecurityManager(null);
        }
    }

    private static String next(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheWebHomeWithItsTabsAndExitsOnTheSecondBack() throws Exception {
        signIn(1001);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(BuildConfig.END_POINT + "/Web/Index", shadowOf(a.Wv).getLastLoadedUrl());

        tap(a.tb_mine);
        assertEquals(BuildConfig.END_POINT + "/Web/MyHome?MemberId=1001", shadowOf(a.Wv).getLastLoadedUrl());
        assertTrue(page(a.Wv).contains("Alice Zhang"));
        tap(a.tb_home);
        assertEquals(BuildConfig.END_POINT + "/Web/Index", shadowOf(a.Wv).getLastLoadedUrl());

        tap(a.tb_xin);
        Intent knowledge = shadowOf(a).getNextStartedActivity();
        NewKnowledgeActivity k = Robolectric.buildActivity(NewKnowledgeActivity.class, knowledge).setup().get();
        assertTrue(k.toolbar.getNavigationIcon() != null);
        shadowOf(k).clickMenuItem(android.R.id.home);
        assertTrue(k.isFinishing());

        String outside = "https://example.org/news";
        // A URL off the server goes to the system as an ACTION_VIEW intent, while one on the
        // server loads in the WebView itself; both overrides return true.
        assertTrue(shadowOf(a.Wv).getWebViewClient().shouldOverrideUrlLoading(a.Wv, outside));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(outside, view.getDataString());
        String inside = BuildConfig.END_POINT + "/Web/MyHome?MemberId=1001";
        assertTrue(shadowOf(a.Wv).getWebViewClient().shouldOverrideUrlLoading(a.Wv, inside));
        assertEquals(inside, shadowOf(a.Wv).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The same key-down event is sent twice: the first only shows a toast, and the second
        // exits.
        final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
        endsInExit(() -> a.dispatchKeyEvent(back));
    }

    @Test
    public void webPageCommandsStartTheirScreens() throws Exception {
        signIn(1002);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        callFromPage(a.Wv, "ActivityDetail,2");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OfflineItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("ActivityId", 0));
        // Pairs of a page command and the simple class name of the screen it must start.
        String[][] screens = {{"SearchTrains", "TrainSearchActivity"}, {"SceneList", "SceneActivity"},
                {"CategoryList", "CategoryActivity"}, {"MyDownloadList", "TrainDownLoadListsActivity"}};
        for (String[] s : screens) {
            callFromPage(a.Wv, s[0]);
            assertEquals(s[0], "com.telvator.welearning.activity." + s[1], next(a));
        }
        String[] mine = {"MyUnLearnTrains", "MyLearnTrains", "MyFavorityTrains", "MyBrowseTrains"};
        // The four personal lists open one screen, told apart by a status extra from 1 to 4 in
        // array order.
        for (int status = 1; status <= 4; status++) {
            callFromPage(a.Wv, mine[status - 1]);
            Intent learn = shadowOf(a).getNextStartedActivity();
            assertEquals(TrainLearnActivity.class.getName(), learn.getComponent().getClassName());
            assertEquals(status, learn.getIntExtra("status", 0));
        }

        // A uid is stored first so that the exit command's clearing of it can be seen afterwards.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("uid", "1002").commit();
        endsInExit(() -> {
            callFromPage(a.Wv, "ExitWKTApp");
            return null;
        });
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("uid", null));
    }
}
