/*
 * Drives the category screen for a signed-in member against the stub server. It waits for the two
 * category rows, checks which sub-category grid is expanded and taps the collapsed one to open it.
 * It then clicks a sub-category and follows the started intent into the course list, checking its
 * title and first two course rows.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.telvator.welearning.activity.CourseRows.*;
import static com.telvator.welearning.activity.SceneActivityTest.courseList;
import static com.telvator.welearning.activity.SceneActivityTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoryActivityTest extends ServerTestCase {

    @Test
    public void subCategoryOfAnOpenedCategoryOpensItsCourseList() throws Exception {
        signIn(1002);
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtras(new Bundle())).setup().get();
        final ViewGroup list = a.findViewById(R.id.listViewCategory);
        // The rows arrive after the server answers on another thread, so the test polls the main
        // looper instead of checking right after setup.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(asList("Products", "Skills"), texts(list, R.id.tv_category_title));
        GridView first = list.getChildAt(0).findViewById(R.id.gv_categroy), second = list.getChildAt(1).findViewById(R.id.gv_categroy);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(asList("Product basics", "New releases"), texts(first, R.id.title_name));
        assertEquals(View.GONE, second.getVisibility());
        // tap runs the main looper after the click, so the visibility change is already applied
        // when the next assert reads it.
        tap(list.getChildAt(1));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(asList("Communication", "Safety"), texts(second, R.id.title_name));
        second.performItemClick(second.getChildAt(0), 0, 0);
        SceneListsActivity s = courseList(shadowOf(a).getNextStartedActivity(), 2);
        assertEquals("Communication", s.scenetitle.getText().toString());
        assertEquals("Listening Skills", title(s.mRecyclerViewLists, 0));
        assertEquals("Visit Planning Workshop", title(s.mRecyclerViewLists, 1));
    }
}
