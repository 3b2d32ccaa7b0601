/*
 * Tests the course screen, which lists a course's files and reviews. It also holds helpers that
 * the other learn-screen tests import. open() signs a member in and opens a course. tapFile() taps
 * a view in a file row and returns what it started. dialog() reads the latest dialog.
 * learnStatus() reads TrainLearnStatus from the server. leave() backs out of a learn screen,
 * answers its question and returns the status handed back. ShadowAlertDialog is reset before taps,
 * so dialog() sees only what that tap showed.
 */
package com.telvator.welearning.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.telvator.welearning.activity.CourseRows.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrainListsActivityTest extends ServerTestCase {

    /** Signs the member in and opens a course as SceneListAdapter does; waits for its files. */
    static TrainListsActivity open(int member, int trainId) throws Exception {
        signIn(member);
        Bundle b = new Bundle();
        b.putInt("TrainId", trainId);
        // TrainName becomes the screen's title, so course 5 shows "Course 5".
        b.putString("TrainName", "Course " + trainId);
        b.putInt("fromflag", 1);
        final TrainListsActivity a = Robolectric.buildActivity(TrainListsActivity.class,
                new Intent().putExtras(b)).setup().get();
        // The course counts as loaded once any file row shows a tv_title text.
        waitUntil(() -> !texts(a.findViewById(R.id.listViewtrain), R.id.tv_title).isEmpty());
        return a;
    }

    /** Texts of the views with this id under root, in order. */
    static List<String> texts(View root, int id) {
        List<String> l = new ArrayList<>();
        // The root is added before its children, depth first, so texts come in layout order; a
        // view with this id that is not a TextView fails the cast.
        if (root.getId() == id) {
            l.add(((TextView) root).getText().toString());
        }
        // The instanceof check stops the walk at leaf views, which have no children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            l.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return l;
    }

    /** Taps a view of a file row and returns the screen it starts, if any. */
    static Intent tapFile(TrainListsActivity a, int row, int view) {
        // Reset first so that dialog() afterwards is null unless this tap showed one.
        ShadowAlertDialog.reset();
        ((ListView) a.findViewById(R.id.listViewtrain)).getChildAt(row).findViewById(view).performClick();
        // Null when the tap starts nothing, as for a file not yet on disk.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The message of the latest dialog, null when none was shown. */
    static String dialog() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static int learnStatus(int member, int trainId) throws Exception {
        // Reads 0 or 2 in these tests: 2 once a course is learned.
        return get("/Api/GetTrainDetail?MemberId=" + member + "&TrainId=" + trainId).getAsJsonObject("train")
                .get("TrainLearnStatus").getAsInt();
    }

    /** Leaves a learn screen and answers its question with this button (0: no question); returns the status. */
    static String leave(Activity a, Runnable back, int button) throws Exception {
        ShadowAlertDialog.reset();
        back.run();
        // Running the main looper's queued work lets the question dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (button != 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        } else {
            assertNull(dialog());
        }
        waitUntil(a::isFinishing);
        // Every learn screen ends with result code 10, whichever answer was given.
        assertEquals(10, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("status");
    }

    @Test
    public void showsCourseRecordsBrowseAndFavouriteAndReturnsStatus() throws Exception {
        final TrainListsActivity a = open(1001, 5);
        assertEquals("Course 5", ((TextView) a.findViewById(R.id.tv_traintitle)).getText().toString());
        assertEquals(List.of("Objection list", "Objection talk"), texts(a.findViewById(R.id.listViewtrain), R.id.tv_title));
        assertEquals("Peter Sun", ((TextView) a.findViewById(R.id.tv_authertitle)).getText().toString());
        assertEquals("3.0分", ((TextView) a.findViewById(R.id.tv_star)).getText().toString());
        waitUntil(() -> texts(a.findViewById(R.id.rvlist), R.id.tv_description).equals(List.of("Useful list.")));
        // Opening the course records a browse, so course 5 heads the member's browsed list.
        assertEquals(5, get("/Api/GetMyBrowseTrains?MemberId=1001").getAsJsonArray("trains").get(0).getAsJsonObject()
                .get("TrainId").getAsInt());

        tap(a.favoritytitle);
        // The favourite tap shows a dialog, and the server's favourite count becomes 1.
        waitUntil(() -> "Added to favourites".equals(dialog()));
        assertEquals(1, get("/Api/GetMyFavorityTrains?MemberId=1001").get("item_count").getAsInt());
        serverDown();
        // With the server down, a pull on the reviews list must fail without breaking it.
        CourseRows.pullFails(a.findViewById(R.id.rvlist));

        tap(a.btn_back);
        // Back returns code 10 with status "1" and the course's trainId.
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("status"));
        assertEquals(5, shadowOf(a).getResultIntent().getIntExtra("trainId", 0));
    }

    @Test
    public void reviewOpensOnlyWhenLearnedAndNotYetReviewed() throws Exception {
        // Each case is member, course and expected dialog: member 1001 hasn't finished course 5,
        // and member 1002 has already reviewed course 1.
        String[][] cases = {{"1001", "5", "课程尚未学完"}, {"1002", "1", "课程已评价"}};
        for (String[] c : cases) {
            TrainListsActivity a = open(Integer.parseInt(c[0]), Integer.parseInt(c[1]));
            // Both review entry points must refuse in the same way and start nothing.
            for (View button : new View[]{a.reviewtitle, a.findViewById(R.id.btn_review)}) {
                ShadowAlertDialog.reset();
                tap(button);
                assertEquals(c[2], dialog());
                assertNull(shadowOf(a).getNextStartedActivity());
            }
        }
        get("/Api/UserLearnTrain?TrainId=5&MemberId=1001&LearningStatus=2");
        TrainListsActivity a = open(1001, 5);
        a.findViewById(R.id.btn_review).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(TrainReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(5, review.getIntExtra("TrainId", 0));
    }
}
