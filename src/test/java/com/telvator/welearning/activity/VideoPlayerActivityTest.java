package com.telvator.welearning.activity;

import android.content.Intent;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telvator.welearning.activity.TrainListsActivityTest.learnStatus;
import static com.telvator.welearning.activity.TrainListsActivityTest.leave;
import static com.telvator.welearning.activity.TrainListsActivityTest.open;
import static com.telvator.welearning.activity.TrainListsActivityTest.tapFile;
import static org.junit.Assert.assertEquals;

/**
 * Checks the video screen reached from a course's file row, including that it gets the file's
 * address and title. Leaving with the positive dialog button returns "2" and records the course as
 * learned (2). Leaving with the negative button returns "1" and keeps status 0.
 */
public class VideoPlayerActivityTest extends ServerTestCase {

    @Test
    public void videoRowPlaysTheFileAndFinishingPostsLearned() throws Exception {
        // Taps the cover of the first file row of course 1 as member 1001 and takes the intent
        // this starts.
        Intent intent = tapFile(open(1001, 1), 0, R.id.iv_cover);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        final VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // the player is set up with the file's address and title (jiecaovideoplayer 5.5.4's setUp)
        assertEquals(BuildConfig.END_POINT + "/Files/train1-1.mp4", a.jcVideoPlayerStandard.url);
        assertEquals("Greeting video", a.jcVideoPlayerStandard.titleTextView.getText().toString());
        assertEquals("2", leave(a, () -> a.btn_back.performClick(), BUTTON_POSITIVE));
        assertEquals(2, learnStatus(1001, 1));
    }

    @Test
    public void videoReturnsOneUnlessFinishedHere() throws Exception {
        VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, tapFile(open(1001, 1), 0, R.id.iv_cover)).setup().get();
        // Declining in the dialog returns 1 and leaves member 1001's status for course 1 at 0.
        assertEquals("1", leave(a, a::onBackPressed, BUTTON_NEGATIVE));
        assertEquals(0, learnStatus(1001, 1));
        // Member 1002 on course 1 also gets 1 back; here leave is given 0 instead of a dialog
        // button.
        a = Robolectric.buildActivity(VideoPlayerActivity.class, tapFile(open(1002, 1), 0, R.id.iv_cover)).setup().get();
        assertEquals("1", leave(a, a::onBackPressed, 0));
    }
}
