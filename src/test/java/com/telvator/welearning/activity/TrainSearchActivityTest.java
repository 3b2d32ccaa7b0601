package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.telvator.welearning.activity.CourseRows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Checks the course search screen: keyword search and its result count, and marking a course
 * learned after returning from it. It also covers paging by load-more and pull-to-refresh,
 * including a failed refresh, and the H5 and PDF filters that change the count. Each test signs in
 * as member 1002 through the search helper below.
 */
public class TrainSearchActivityTest extends ServerTestCase {

    /** Opened as the web command SearchTrains opens it, then searched for the given text. */
    private static TrainSearchActivity search(String text, int expect) throws Exception {
        signIn(1002);
        final TrainSearchActivity a = Robolectric.buildActivity(TrainSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainSearchActivity.class).putExtras(new Bundle())).setup().get();
        a.et_search.setText(text);
        tap(a.btn_search);
        waitUntil(() -> count(a.mRecyclerViewLists) == expect);
        return a;
    }

    @Test
    public void findsCoursesByKeywordAndMarksALearnedOne() throws Exception {
        TrainSearchActivity a = search("workshop", 5);
        assertEquals("共找到5个相关课程", a.tv_number.getText().toString());
        assertEquals(View.VISIBLE, a.searchmain.getVisibility());
        assertEquals("Visit Planning Workshop", title(a.mRecyclerViewLists, 0));
        // An empty label means the row is not yet marked learned. After openCourse gives course 3
        // and returnLearned reports it learned, the label reads 已学.
        assertEquals("", label(row(a.mRecyclerViewLists, 0)));
        assertEquals(3, openCourse(a, a.mRecyclerViewLists, 0));
        returnLearned(a, 3);
        assertEquals("已学", label(row(a.mRecyclerViewLists, 0)));
    }

    @Test
    public void loadMoreAppendsUntilAllAreShownAndPullReplaces() throws Exception {
        // An empty search lists every course: the first page shows 10 of 17, and the footer shows
        // that more can be loaded.
        TrainSearchActivity a = search("", 10);
        assertTrue(footer(a.mRecyclerViewLists));
        // Scrolling to the end appends the remaining 7, giving 17 rows with the last at index 16,
        // and the footer goes once all are shown.
        scrollToEnd(a.mRecyclerViewLists, 17);
        assertEquals("Safe Repair Workshop", title(a.mRecyclerViewLists, 16));
        assertFalse(footer(a.mRecyclerViewLists));
        // Pulling replaces the list with the first 10 rows again rather than adding to it.
        pull(a.mRecyclerViewLists, 10);
        assertTrue(footer(a.mRecyclerViewLists));
        assertEquals("Follow-up Calls", title(a.mRecyclerViewLists, 0));
        serverDown();
        pullFails(a.mRecyclerViewLists);
    }

    @Test
    public void pdfAndH5FiltersReachTheServer() throws Exception {
        final TrainSearchActivity a = search("", 10);
        tap(a.searchmain);
        assertEquals(View.VISIBLE, a.ll_search.getVisibility());
        tap(a.btn_h5);
        waitUntil(() -> count(a.mRecyclerViewLists) == 3);
        assertEquals("共找到3个相关课程", a.tv_number.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.btn_blue), pressedColour(a.btn_h5));
        // A second tap on H5 clears that filter and the count returns to 17; PDF alone then gives
        // 11.
        tap(a.btn_h5);
        waitUntil(() -> "共找到17个相关课程".equals(a.tv_number.getText().toString()));
        tap(a.btn_pdf);
        waitUntil(() -> "共找到11个相关课程".equals(a.tv_number.getText().toString()));
    }
}
