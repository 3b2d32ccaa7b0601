/*
 * Opens the offline activity list the way the home screen's grid does, with mine_type 3, for
 * member 1001. It checks the three rows, then taps row 1 to open that activity's detail. Finally
 * it checks that a pull-to-refresh fails cleanly with the server down.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.view.View;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.telvator.welearning.activity.CourseRows.count;
import static com.telvator.welearning.activity.CourseRows.footer;
import static com.telvator.welearning.activity.CourseRows.row;
import static com.telvator.welearning.activity.CourseRows.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OfflineListsActivityTest extends ServerTestCase {

    @Test
    public void listsTheActivitiesAndARowOpensItsDetail() throws Exception {
        signIn(1001);
        // as HomeFragment's first grid item starts it
        OfflineListsActivity a = Robolectric.buildActivity(OfflineListsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflineListsActivity.class).putExtra("mine_type", 3)).setup().get();
        View list = a.findViewById(R.id.rvlist);
        waitUntil(() -> count(list) == 3);
        // a short page ends load-more
        assertFalse(footer(list));
        assertEquals("Service Day", title(list, 1));
        // The click goes to the row's ll_container, and the intent it starts is used unchanged to
        // build the detail screen.
        row(list, 1).findViewById(R.id.ll_container).performClick();

        OfflineItemDetailActivity d = Robolectric.buildActivity(OfflineItemDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitUntil(() -> d.tv_itemtitle.getText().toString().equals("Service Day"));
        assertFalse(d.isFinishing());
        // The server is taken down only after the detail has loaded, so only the list's refresh
        // meets the failure.
        serverDown();
        CourseRows.pullFails(list);
    }
}
