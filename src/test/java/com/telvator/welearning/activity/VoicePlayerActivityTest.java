package com.telvator.welearning.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;

import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;
import com.telvator.welearning.tools.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telvator.welearning.activity.TrainListsActivityTest.learnStatus;
import static com.telvator.welearning.activity.TrainListsActivityTest.leave;
import static com.telvator.welearning.activity.TrainListsActivityTest.open;
import static com.telvator.welearning.activity.TrainListsActivityTest.tapFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the audio screen opened from a course's file row: the start button plays the file, so the
 * seek bar advances. Leaving with the positive dialog button returns "2" and records the course as
 * learned; declining returns "1" with status 0. The first test keeps its controller so it can
 * destroy the screen and check that its media player is released.
 */
public class VoicePlayerActivityTest extends ServerTestCase {

    @Test
    public void audioRowOpensTheAudioPlayerThatPlaysAndFinishingPostsLearned() throws Exception {
        // The first file row of course 4 is audio, so tapping its cover targets
        // VoicePlayerActivity with a filepath extra.
        Intent intent = tapFile(open(1001, 4), 0, R.id.iv_cover);
        assertEquals(VoicePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // the host's media player knows the 2 s file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("filepath")),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<VoicePlayerActivity> controller = Robolectric.buildActivity(VoicePlayerActivity.class, intent).setup();
        final VoicePlayerActivity a = controller.get();
        a.findViewById(R.id.start).performClick();
        // Runs the main looper for 1.1 s of the 2 s file, so playback and progress updates happen
        // and the seek bar moves above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((SeekBar) a.findViewById(R.id.skbProgress)).getProgress() > 0);
        assertEquals("2", leave(a, () -> a.findViewById(R.id.btn_back).performClick(), BUTTON_POSITIVE));
        assertEquals(2, learnStatus(1001, 4));
        // the screen gone, its player is freed
        MediaPlayer player = ((Player) ReflectionHelpers.getField(a, "player")).mediaPlayer;
        controller.destroy();
        // END is the state a MediaPlayer enters after release, so destroying the screen released
        // it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void audioReturnsOneUnlessFinishedHere() throws Exception {
        // Here the audio is the second file row (index 1) of course 5.
        VoicePlayerActivity a = Robolectric.buildActivity(VoicePlayerActivity.class, tapFile(open(1001, 5), 1, R.id.iv_cover)).setup().get();
        assertEquals("1", leave(a, a::onBackPressed, BUTTON_NEGATIVE));
        assertEquals(0, learnStatus(1001, 5));
        a = Robolectric.buildActivity(VoicePlayerActivity.class, tapFile(open(1002, 5), 1, R.id.iv_cover)).setup().get();
        assertEquals("1", leave(a, a::onBackPressed, 0));
    }
}
