/*
 * Walks the scene picker for member 1002. The left list shows main scenes, and the right list
 * shows the sub-scenes of the chosen one. Tapping a sub-scene starts the course list for it.
 * texts() reads one view's text from each shown row. courseList() checks that an intent targets
 * SceneListsActivity, builds that screen and waits for its rows. SceneListsActivityTest and other
 * tests reuse both helpers.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.telvator.welearning.activity.CourseRows.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SceneActivityTest extends ServerTestCase {

    /** The texts of the given view in each shown row of a list. */
    static List<String> texts(ViewGroup list, int id) {
        List<String> l = new ArrayList<>();
        // Only rows attached as children of the list are read, not the adapter's whole data.
        for (int i = 0; i < list.getChildCount(); i++) {
            l.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return l;
    }

    /** Starts the course list a screen started and waits for its rows. */
    static SceneListsActivity courseList(Intent started, final int rows) throws Exception {
        // Fails at once if the tap started some other screen.
        assertEquals(SceneListsActivity.class.getName(), started.getComponent().getClassName());
        final SceneListsActivity s = Robolectric.buildActivity(SceneListsActivity.class, started).setup().get();
        waitUntil(() -> count(s.mRecyclerViewLists) == rows);
        return s;
    }

    @Test
    public void subSceneOfTheChosenSceneOpensItsCourseList() throws Exception {
        signIn(1002);
        SceneActivity a = Robolectric.buildActivity(SceneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class).putExtras(new Bundle())).setup().get();
        final ViewGroup left = a.findViewById(R.id.listViewleft), right = a.findViewById(R.id.listViewRight);
        // Both lists are waited on together, because the right one already holds the first main
        // scene's sub-scenes before any tap.
        waitUntil(() -> left.getChildCount() == 2 && right.getChildCount() == 2);
        assertEquals(asList("Sales", "Service"), texts(left, R.id.tv_scene_title));
        assertEquals(asList("Customer visits", "Closing deals"), texts(right, R.id.tv_scene_title_child));
        // Choosing the second main scene swaps the right list to that scene's sub-scenes.
        tap(left.getChildAt(1));
        assertEquals(asList("Support calls", "Field repair"), texts(right, R.id.tv_scene_title_child));
        tap(right.getChildAt(0));
        SceneListsActivity s = courseList(shadowOf(a).getNextStartedActivity(), 2);
        // The course list's title comes from the tapped sub-scene's name.
        assertEquals("Support calls", s.scenetitle.getText().toString());
        assertEquals("Phone Support Basics", title(s.mRecyclerViewLists, 0));
        assertEquals("Calm Voice", title(s.mRecyclerViewLists, 1));
    }
}
