package com.telvator.welearning.activity;

import android.content.Context;
import android.content.Intent;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the web page screen: getIntent's url is loaded and its title shown, the toolbar's reload
 * and share items work, and the home item finishes the screen. A start without a url fails with
 * IllegalArgumentException during setup.
 */
public class WebActivityTest extends ServerTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsThePageAndRefreshesIt() {
        String url = BuildConfig.END_POINT + "/Web/Index";
        WebActivity a = Robolectric.buildActivity(WebActivity.class,
                WebActivity.getIntent(context, url, "Notice", null)).setup().get();
        assertEquals(url, shadowOf(a.web).getLastLoadedUrl());
        assertEquals("Notice", a.getSupportActionBar().getTitle());
        // Menu id android.R.id.button1 is the reload item, so one reload is recorded on the
        // WebView.
        assertTrue(a.toolbar.getMenu().performIdentifierAction(android.R.id.button1, 0));
        assertEquals(1, shadowOf(a.web).getReloadInvocations());
        assertTrue(a.toolbar.getMenu().performIdentifierAction(android.R.id.button3, 0));
        // The share item starts an intent that wraps the ACTION_SEND intent in EXTRA_INTENT, as a
        // chooser does, with the page url as its text.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesAStartWithoutUrl() {
        assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(WebActivity.class, new Intent(context, WebActivity.class)).setup());
    }
}
