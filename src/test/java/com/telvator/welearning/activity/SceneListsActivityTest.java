/*
 * Tests the course list for a sub-scene or a sub-category, opened for member 1002. The sub-scene
 * case uses the extras that sceneIntent() builds. open() waits for the first page of 10 rows. The
 * tests cover marking an opened course learned, loading page two until the footer goes, a pull
 * that replaces the list with page one, the filter and sort toggles, and pull-to-refresh failing
 * in both modes. moduleflag 1 gives the sub-scene mode and 2 the sub-category mode, in which the
 * search button is hidden.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.view.View;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;
import com.telvator.welearning.bean.SubCategory;
import com.telvator.welearning.bean.SubScene;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.telvator.welearning.activity.CourseRows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SceneListsActivityTest extends ServerTestCase {

    /** The extras SceneRightAdapter gives for a tapped sub-scene. */
    public static Intent sceneIntent(int main, int sub, String name) {
        // The whole SubScene goes in as an extra, and its ids also go in separately, with
        // moduleflag 1 for scene mode.
        SubScene s = new SubScene();
        s.MainSceneId = main;
        s.SubSceneId = sub;
        s.SceneName = name;
        return new Intent(RuntimeEnvironment.getApplication(), SceneListsActivity.class).putExtra("SubScene", s)
                .putExtra("MainSceneId", main).putExtra("SubSceneId", sub).putExtra("moduleflag", 1);
    }

    private static SceneListsActivity open(Intent intent) throws Exception {
        signIn(1002);
        final SceneListsActivity a = Robolectric.buildActivity(SceneListsActivity.class, intent).setup().get();
        // 10 is a full page, so with more courses on the server the footer row is there after
        // opening.
        waitUntil(() -> count(a.mRecyclerViewLists) == 10);
        return a;
    }

    @Test
    public void subSceneListOpensACourseMarksItLearnedAndLoadsMore() throws Exception {
        SceneListsActivity a = open(sceneIntent(1, 11, "Customer visits"));
        assertEquals("Customer visits", a.scenetitle.getText().toString());
        assertEquals("Follow-up Calls", title(a.mRecyclerViewLists, 0));
        // learned while more pages remain (the footer row is in the list)
        assertTrue(footer(a.mRecyclerViewLists));
        assertEquals(10, openCourse(a, a.mRecyclerViewLists, 0));
        returnLearned(a, 10);
        // Only the row of the returned course gets the learned label; row 1 keeps an empty one.
        assertEquals("已学", label(row(a.mRecyclerViewLists, 0)));
        assertEquals("", label(row(a.mRecyclerViewLists, 1)));
        // Scrolling to the end loads page 2, giving 11 rows, and since that is all there are, the
        // footer goes.
        scrollToEnd(a.mRecyclerViewLists, 11);
        assertEquals("Negotiation Workshop", title(a.mRecyclerViewLists, 10));
        assertFalse(footer(a.mRecyclerViewLists));
        tap(a.ivSearch);
        // The search icon starts TrainSearchActivity.
        assertEquals(TrainSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subCategoryListAppendsThePageAfterTheLastAndPullReplaces() throws Exception {
        SubCategory c = new SubCategory();
        c.MainCategoryId = 1;
        c.SubCategoryId = 11;
        c.CategoryName = "Product basics";
        SceneListsActivity a = open(new Intent(RuntimeEnvironment.getApplication(), SceneListsActivity.class)
                .putExtra("SubCategory", c).putExtra("MainCategoryId", 1).putExtra("SubCategoryId", 11).putExtra("moduleflag", 2));
        assertEquals("Product basics", a.scenetitle.getText().toString());
        // In sub-category mode the search icon is hidden.
        assertEquals(View.GONE, a.ivSearch.getVisibility());
        scrollToEnd(a.mRecyclerViewLists, 11);
        assertEquals("Safe Repair Workshop", title(a.mRecyclerViewLists, 10));
        assertFalse(footer(a.mRecyclerViewLists));
        // A pull brings back one page of 10, so the footer returns and page one's first course is
        // at the top again.
        pull(a.mRecyclerViewLists, 10);
        assertTrue(footer(a.mRecyclerViewLists));
        assertEquals("Follow-up Calls", title(a.mRecyclerViewLists, 0));
    }

    @Test
    public void filterTogglesAndSortReload() throws Exception {
        final SceneListsActivity a = open(sceneIntent(1, 11, "Customer visits"));
        // The e-learning filter narrows the list to 4 rows; tapping it again brings back the full
        // 10.
        tap(a.btn_ELearning);
        waitUntil(() -> count(a.mRecyclerViewLists) == 4);
        assertEquals("Product Tour Online", title(a.mRecyclerViewLists, 0));
        int blue = a.getResources().getColor(R.color.btn_blue);
        // pressedColour reads the toggle's colour when on, which must be the btn_blue resource.
        assertEquals(blue, pressedColour(a.btn_ELearning));
        tap(a.btn_ELearning);
        waitUntil(() -> count(a.mRecyclerViewLists) == 10);
        tap(a.btn_hot);
        waitUntil(() -> "Greeting Customers".equals(title(a.mRecyclerViewLists, 0)));
        // The chosen sort's label text turns blue, as it does again for sort below.
        assertEquals(blue, a.v_hot.getCurrentTextColor());
        tap(a.btn_Sort);
        waitUntil(() -> "Follow-up Calls".equals(title(a.mRecyclerViewLists, 0)));
        assertEquals(blue, a.v_Sort.getCurrentTextColor());
        // a sort tapped while the last one's page is on its way: that page is dropped, and paging goes on at page 2
        tap(a.btn_hot);
        tap(a.btn_Sort);
        waitUntil(() -> "Follow-up Calls".equals(title(a.mRecyclerViewLists, 0)));
        scrollToEnd(a.mRecyclerViewLists, 11);
        assertEquals("Negotiation Workshop", title(a.mRecyclerViewLists, 10));
    }

    @Test
    public void failedRefreshesShowTheListAgain() throws Exception {
        SceneListsActivity a = open(sceneIntent(1, 11, "Customer visits"));
        serverDown();
        pullFails(a.mRecyclerViewLists);
        // Setting moduleflag directly makes the second pull go down the sub-category path, so both
        // paths are checked against a dead server.
        a.moduleflag = 2;
        pullFails(a.mRecyclerViewLists);
    }
}
