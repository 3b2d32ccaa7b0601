package com.telvator.welearning.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;
import com.telvator.welearning.activity.SceneListsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.telvator.welearning.activity.CourseRows.*;
import static com.telvator.welearning.activity.SceneListsActivityTest.sceneIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Puts the scene fragment into a scene list screen and checks its two tabs: both list 10 courses
 * at first, and the hottest tab is shown first. Tapping the first segment selects the newest tab,
 * whose list loads more up to 11, goes back to 10 on pull and handles a failed pull.
 */
public class SceneFragmentTest extends ServerTestCase {

    /** The list of the newest (0) or hottest (1) tab. */
    private static View tab(SceneFragment f, int position) {
        for (Fragment t : f.getChildFragmentManager().getFragments()) {
            if (t.getArguments().getInt("position") == position) {
                return ((SceneTabFragment) t).mRecyclerViewLists;
            }
        }
        return null;
    }

    @Test
    public void newestAndHottestTabsListTheSubScenesCourses() throws Exception {
        signIn(1002);
        SceneListsActivity host = Robolectric.buildActivity(SceneListsActivity.class, sceneIntent(1, 11, "Customer visits")).setup().get();
        final SceneFragment f = new SceneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        final ViewPager pager = f.getView().findViewById(R.id.vp_container);
        // Waits until the pager has created both tabs and each list shows 10 rows.
        waitUntil(() -> tab(f, 0) != null && tab(f, 1) != null && count(tab(f, 0)) == 10 && count(tab(f, 1)) == 10);
        // The hottest tab, position 1, is the one shown at first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Greeting Customers", title(tab(f, 1), 0));
        tap(f.tabs.getChildAt(0));
        assertEquals(0, pager.getCurrentItem());
        View newest = tab(f, 0);
        assertEquals("Follow-up Calls", title(newest, 0));
        assertTrue(footer(newest));
        // Scrolling to the end adds the one remaining course, 11 in all with the last at index 10,
        // and removes the footer.
        scrollToEnd(newest, 11);
        assertEquals("Negotiation Workshop", title(newest, 10));
        assertFalse(footer(newest));
        pull(newest, 10);
        assertTrue(footer(newest));
        serverDown();
        pullFails(newest);
    }
}
