package com.telvator.welearning.fragment;

import android.content.Intent;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.ServerTestCase;
import com.telvator.welearning.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.telvator.welearning.activity.MainActivityTest.callFromPage;
import static com.telvator.welearning.activity.MainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adds the member page fragment to a main screen for member 1003 and checks its WebView. The page
 * for that member loads and shows the member's name, and an outside link opens elsewhere while the
 * page stays. Commands sent from the page through callFromPage start the matching screens.
 */
public class MineNewFragmentTest extends ServerTestCase {

    @Test
    public void showsTheMembersPageAndRunsItsCommands() throws Exception {
        signIn(1003);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = new MineNewFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        assertEquals(BuildConfig.END_POINT + "/Web/MyHome?MemberId=1003", shadowOf(mine.Wv).getLastLoadedUrl());
        assertTrue(page(mine.Wv).contains("Carol Wang"));
        // an outside link leaves the app: the page with the bridge stays
        assertTrue(shadowOf(mine.Wv).getWebViewClient().shouldOverrideUrlLoading(mine.Wv, "https://example.org/news"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(BuildConfig.END_POINT + "/Web/MyHome?MemberId=1003", shadowOf(mine.Wv).getLastLoadedUrl());

        // A command with an argument is its name and value joined by a comma. Here activity 3 must
        // reach OfflineItemDetailActivity as ActivityId 3, and the raw command text is also shown
        // as a toast.
        callFromPage(mine.Wv, "ActivityDetail,3");
        assertEquals("ActivityDetail,3", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.telvator.welearning.activity.OfflineItemDetailActivity", detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("ActivityId", 0));
        // Each pair is a command without an argument and the screen it must start.
        for (String[] s : new String[][]{{"SearchTrains", "TrainSearchActivity"}, {"SceneList", "SceneActivity"},
                {"CategoryList", "CategoryActivity"}}) {
            callFromPage(mine.Wv, s[0]);
            assertEquals("com.telvator.welearning.activity." + s[1],
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
