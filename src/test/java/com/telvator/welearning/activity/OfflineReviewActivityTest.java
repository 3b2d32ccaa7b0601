/*
 * Tests the offline activity review screen, reached from activity 1's detail. open() signs member
 * 1001 in, opens that detail, taps review and waits for the given number of review rows. send()
 * taps the emoticon bar's send button and waits for one more row, then checks the saved toast and
 * that the input was cleared. The tests post a text review and an emoticon review, refuse empty
 * text, and page through reviews that the test seeds on the server itself.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.telvator.welearning.activity.CourseRows.count;
import static com.telvator.welearning.activity.CourseRows.footer;
import static com.telvator.welearning.activity.CourseRows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineReviewActivityTest extends ServerTestCase {

    private OfflineReviewActivity a;

    /** Opens activity 1's detail and taps its review button, as the user reaches this screen. */
    private void open(int reviews) throws Exception {
        signIn(1001);
        Bundle extras = new Bundle();
        extras.putInt("ActivityId", 1);
        OfflineItemDetailActivity d = Robolectric.buildActivity(OfflineItemDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflineItemDetailActivity.class).putExtras(extras)).setup().get();
        waitUntil(() -> d.tv_itemtitle.getText().toString().equals("Sales Kick-off"));
        d.btn_review.performClick();
        a = Robolectric.buildActivity(OfflineReviewActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The row count is passed in because each test starts with a different number of reviews
        // on the server.
        waitUntil(() -> count(a.mRecyclerViewLists) == reviews);
    }

    private String review(int position) throws Exception {
        // New reviews show at position 0, so review(0) is the newest one.
        return ((TextView) row(a.mRecyclerViewLists, position).findViewById(R.id.tv_description)).getText().toString();
    }

    private void send(int reviews) throws Exception {
        a.ekBar.getBtnSend().performClick();
        waitUntil(() -> count(a.mRecyclerViewLists) == reviews);
        assertEquals("Review saved", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.ekBar.getEtChat().getText().toString());
    }

    @Test
    public void postsATextAndAnEmoticonReview() throws Exception {
        open(2);
        assertEquals("The workshops were the best part.", review(0));
        a.ekBar.getEtChat().setText("Well run");
        send(3);
        assertEquals("Well run", review(0));
        // Uses the emoticon grid helper from TrainReviewActivityTest; clicking grid item 0 puts
        // that emoticon in the input, which is then sent as the fourth review.
        TrainReviewActivityTest.grid(a.ekBar).performItemClick(null, 0, 0);
        send(4);
        // The first entry of activityreviews is checked on the server, so the stored content
        // itself is compared and not only the row on screen.
        assertEquals("\uD83D\uDE04", get("/Api/GetActivityReviews?ActivityId=1").getAsJsonArray("activityreviews")
                .get(0).getAsJsonObject().get("Content").getAsString());
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        open(2);
        // With the input empty, sending shows a toast and posts nothing, so item_count stays at
        // the 2 reviews the server starts with.
        a.ekBar.getBtnSend().performClick();
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        assertEquals(2, get("/Api/GetActivityReviews?ActivityId=1").get("item_count").getAsInt());
    }

    @Test
    public void reviewsLoadPageByPageUpToItemCount() throws Exception {
        // Nine reviews by member 1002 on top of the 2 already there make 11, one more than the
        // first page of 10.
        for (int i = 0; i < 9; i++) {
            get("/Api/UserReviewActivity?ActivityId=1&MemberId=1002&Content=r" + i);
        }
        open(10);
        // With 11 reviews and only 10 shown, the load-more footer must be there.
        assertTrue(footer(a.mRecyclerViewLists));
        CourseRows.scrollToEnd(a.mRecyclerViewLists, 11);
        // Newest first means the review that was there from the start now sits last, at position
        // 10.
        assertEquals("Great start of the year.", review(10));
        assertFalse(footer(a.mRecyclerViewLists));
        // With the server down, a pull-to-refresh must fail without breaking the list.
        serverDown();
        CourseRows.pullFails(a.mRecyclerViewLists);
    }
}
