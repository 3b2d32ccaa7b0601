package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.telvator.welearning.activity.CourseRows.tap;
import static com.telvator.welearning.activity.TrainListsActivityTest.dialog;
import static com.telvator.welearning.activity.TrainListsActivityTest.open;
import static com.telvator.welearning.activity.TrainListsActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the course review screen end to end. One test opens it from a learned course's review
 * title, gives four stars, text and an emoticon, sends it, then checks the saved review on the
 * server and the refreshed course screen. The other starts it directly and checks that a missing
 * score, then missing text, are each refused with a dialog.
 */
public class TrainReviewActivityTest extends ServerTestCase {

    /** The emoticon grid of the input bar. */
    static GridView grid(View v) {
        // Depth-first search from v: returns v itself if it is a GridView, else the first GridView
        // among its descendants in child order, or null when there is none.
        if (v instanceof GridView) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void learnedCourseTakesAScoreWithTextAndEmoticonAndShowsTheReview() throws Exception {
        get("/Api/UserLearnTrain?TrainId=5&MemberId=1001&LearningStatus=2");
        final TrainListsActivity course = open(1001, 5);
        tap(course.reviewtitle);
        Intent intent = shadowOf(course).getNextStartedActivity();
        final TrainReviewActivity a = Robolectric.buildActivity(TrainReviewActivity.class, intent).setup().get();
        // The fourth star, child index 3, is where the saved Score of 4 checked below comes from.
        a.lowerRatingBar.getChildAt(3).performClick();
        a.ekBar.getEtChat().setText("Clear answers");
        // With the cursor at the end, the emoticon goes after the typed text, so the expected
        // Content is the text followed by the emoticon's characters.
        a.ekBar.getEtChat().setSelection(a.ekBar.getEtChat().length());
        GridView emoticons = grid(a.ekBar);
        emoticons.performItemClick(null, 0, 0);
        a.ekBar.getBtnSend().performClick();
        waitUntil(a::isFinishing);
        assertEquals("Review saved", dialog());
        // Result code 20 is the value handed back to the course screen below through
        // receiveResult.
        assertEquals(20, shadowOf(a).getResultCode());
        JsonObject review = get("/Api/GetTrainReviews?TrainId=5").getAsJsonArray("trainreviews").get(0).getAsJsonObject();
        assertEquals("Clear answers\uD83D\uDE04", review.get("Content").getAsString());
        assertEquals(4, review.get("Score").getAsInt());
        assertEquals(1001, review.get("MemberId").getAsInt());

        // Delivers that result to the course screen as if the review screen had returned. The
        // course screen should then list two review descriptions and show a review status of 1.
        shadowOf(course).receiveResult(intent, 20, shadowOf(a).getResultIntent());
        waitUntil(() -> texts(course.findViewById(R.id.rvlist), R.id.tv_description).size() == 2
                && course.reviewstatus.getText().toString().equals("1"));
    }

    @Test
    public void reviewWithoutScoreOrTextIsRefused() throws Exception {
        signIn(1001);
        Bundle b = new Bundle();
        b.putInt("TrainId", 5);
        TrainReviewActivity a = Robolectric.buildActivity(TrainReviewActivity.class, new Intent().putExtras(b)).setup().get();
        a.ekBar.getEtChat().setText("No stars");
        a.ekBar.getBtnSend().performClick();
        // With text but no stars, the missing score is what gets refused.
        assertEquals("请评分", dialog());
        a.lowerRatingBar.getChildAt(2).performClick();
        a.ekBar.getEtChat().setText("");
        // Clears Robolectric's record of shown dialogs, so the next check is about the second
        // send's dialog and not the score dialog.
        ShadowAlertDialog.reset();
        a.ekBar.getBtnSend().performClick();
        assertEquals("请输入评价", dialog());
        // Both refusals leave the screen open and save nothing, so the course still has its single
        // review.
        assertFalse(a.isFinishing());
        assertEquals(1, get("/Api/GetTrainReviews?TrainId=5").get("item_count").getAsInt());
    }
}
