/*
 * Tests the course list opened by status for member 1002. The status values 1 to 4 give the
 * unlearned, learned, favourite and browsed lists, each with its own title. open() builds the
 * screen with the status extra and waits for the given row count. The first test seeds one
 * favourite and one browse on the server before reading the lists. The second covers marking a
 * course learned from the unlearned list, paging to 15 rows and pulling back to 10. The third
 * covers the filter and sort toggles, including a sort tapped before the previous one's page came
 * back.
 */
package com.telvator.welearning.activity;

import android.content.Intent;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.telvator.welearning.activity.CourseRows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TrainLearnActivityTest extends ServerTestCase {

    /** Opened as the web commands MyUnLearnTrains ... MyBrowseTrains open it, for bob. */
    private static TrainLearnActivity open(int status, final int rows) throws Exception {
        signIn(1002);
        final TrainLearnActivity a = Robolectric.buildActivity(TrainLearnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainLearnActivity.class).putExtra("status", status)).setup().get();
        waitUntil(() -> count(a.mRecyclerViewLists) == rows);
        return a;
    }

    @Test
    public void listsLearnedFavouriteAndBrowsedCourses() throws Exception {
        get("/Api/UserFavorityTrain?MemberId=1002&TrainId=3");
        get("/Api/UserBrowseTrain?MemberId=1002&TrainId=4");
        TrainLearnActivity a = open(2, 2);
        // Member 1002's learned list holds 2 courses.
        assertEquals("已学", a.scenetitle.getText().toString());
        assertEquals("Greeting Customers", title(a.mRecyclerViewLists, 0));
        assertEquals("Handling Objections", title(a.mRecyclerViewLists, 1));
        a = open(3, 1);
        assertEquals("收藏", a.scenetitle.getText().toString());
        assertEquals("Visit Planning Workshop", title(a.mRecyclerViewLists, 0));
        a = open(4, 1);
        assertEquals("已浏览课程", a.scenetitle.getText().toString());
        assertEquals("Listening Skills", title(a.mRecyclerViewLists, 0));
    }

    @Test
    public void unlearnedListMarksALearnedCourseLoadsMoreAndPullReplaces() throws Exception {
        TrainLearnActivity a = open(1, 10);
        assertEquals("未学", a.scenetitle.getText().toString());
        assertEquals("Follow-up Calls", title(a.mRecyclerViewLists, 0));
        assertEquals(10, openCourse(a, a.mRecyclerViewLists, 0));
        returnLearned(a, 10);
        assertEquals("已学", label(row(a.mRecyclerViewLists, 0)));
        // 15 rows are a page of 10 plus a last page of 5, after which no footer remains.
        scrollToEnd(a.mRecyclerViewLists, 15);
        assertFalse(footer(a.mRecyclerViewLists));
        pull(a.mRecyclerViewLists, 10);
        assertTrue(footer(a.mRecyclerViewLists));
    }

    @Test
    public void filterTogglesAndSortReload() throws Exception {
        final TrainLearnActivity a = open(1, 10);
        tap(a.btn_WeLearning);
        // The WeLearning filter leaves 5 of the unlearned courses.
        waitUntil(() -> count(a.mRecyclerViewLists) == 5);
        int blue = a.getResources().getColor(R.color.btn_blue);
        assertEquals(blue, pressedColour(a.btn_WeLearning));
        tap(a.btn_hot);
        waitUntil(() -> "Pricing Basics".equals(title(a.mRecyclerViewLists, 0)));
        // Sorting by hot keeps the filter, so the count stays at 5.
        assertEquals(5, count(a.mRecyclerViewLists));
        assertEquals(blue, a.v_hot.getCurrentTextColor());
        tap(a.btn_Sort);
        waitUntil(() -> "Follow-up Calls".equals(title(a.mRecyclerViewLists, 0)));
        // Tapping the filter again turns it off, and the full 10 rows return.
        tap(a.btn_WeLearning);
        waitUntil(() -> count(a.mRecyclerViewLists) == 10);
        // a sort tapped while the last one's page is on its way: that page is dropped, and paging goes on at page 2
        tap(a.btn_hot);
        tap(a.btn_Sort);
        waitUntil(() -> "Follow-up Calls".equals(title(a.mRecyclerViewLists, 0)));
        // After the dropped page, paging still reaches all 15 rows.
        scrollToEnd(a.mRecyclerViewLists, 15);
        serverDown();
        pullFails(a.mRecyclerViewLists);
    }
}
