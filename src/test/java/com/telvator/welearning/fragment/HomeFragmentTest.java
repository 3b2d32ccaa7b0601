package com.telvator.welearning.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;
import com.telvator.welearning.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adds the home fragment to a main screen for member 1001, then clicks each of the three category
 * grid items and checks which screen each opens and its mine_type extra.
 */
public class HomeFragmentTest extends ServerTestCase {

    @Test
    public void gridOpensOfflineActivitiesScenesAndCourseSystem() throws Exception {
        signIn(1001);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once, and idling the main looper runs posted work, so
        // the grid has its three children before they are counted.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) home.getView().findViewById(R.id.gv_categroy);
        assertEquals(3, grid.getChildCount());
        String[] screens = {"OfflineListsActivity", "SceneActivity", "CategoryActivity"};
        // 0 is also getIntExtra's default here, so the third check passes whether the extra is 0
        // or absent.
        int[] mineType = {3, 3, 0};
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals("com.telvator.welearning.activity." + screens[i], next.getComponent().getClassName());
            assertEquals(mineType[i], next.getIntExtra("mine_type", 0));
        }
    }
}
