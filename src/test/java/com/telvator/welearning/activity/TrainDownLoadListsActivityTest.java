/*
 * Tests the two-tab downloads screen for member 1001. Pager page 0 holds the downloaded list and
 * page 1 the not-downloaded list. open() switches to the second tab and waits for its first 10
 * rows. The first test downloads one file through FileDownloader and compares the saved bytes with
 * the server's. It checks that both lists change, then plays the file and returns a learned
 * result. The second test pages the not-downloaded list to 20 rows, pulls back to one page, and
 * checks that a refresh fails.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telvator.welearning.activity.CourseRows.count;
import static com.telvator.welearning.activity.CourseRows.footer;
import static com.telvator.welearning.activity.CourseRows.row;
import static com.telvator.welearning.activity.CourseRows.title;
import static com.telvator.welearning.activity.TrainListsActivityTest.learnStatus;
import static com.telvator.welearning.activity.TrainListsActivityTest.leave;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TrainDownLoadListsActivityTest extends ServerTestCase {

    private TrainDownLoadListsActivity a;
    /**
     * The list views inside pager pages 0 and 1, found in open().
     */
    private View down, undown;

    /** Opens the screen as MainActivity's MyDownloadList command does and shows the not-downloaded tab. */
    private void open() throws Exception {
        signIn(1001);
        a = Robolectric.buildActivity(TrainDownLoadListsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainDownLoadListsActivity.class).putExtras(new Bundle())).setup().get();
        ViewGroup pages = a.findViewById(R.id.vp_container);
        down = pages.getChildAt(0).findViewById(R.id.rvlist);
        undown = pages.getChildAt(1).findViewById(R.id.rvlist);
        ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(1).performClick();
        waitUntil(() -> count(undown) == 10);
    }

    @Test
    public void downloadsAFileToDiskAndOpensIt() throws Exception {
        startDownloadService();
        open();
        // Member 1001 starts with nothing downloaded.
        assertEquals(0, count(down));
        assertEquals("Objection list", title(undown, 4));
        assertEquals("Objection talk", title(undown, 5));
        row(undown, 5).findViewById(R.id.tv_down).performClick();
        // FileDownloader hands its callbacks to the main looper a few milliseconds later: let that time pass
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return count(down) == 1;
        });
        // the next test binds a service of its own
        FileDownloader.getImpl().unBindService();

        File file = new File(FileDownloadUtils.getDefaultSaveRootPath() + "/tmp1/Files/train5-2.mp3");
        try (InputStream in = new URL(BuildConfig.END_POINT + "/Files/train5-2.mp3").openStream()) {
            // The saved file must match the server's copy byte for byte.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertEquals(2, get("/Api/GetMyDownloadTrains?MemberId=1001&PageSize=10&PageIndex=1&Status=2").get("item_count").getAsInt());
        // both rows of course 5 leave the list, and the download's message shows
        assertEquals(8, count(undown));
        assertEquals("Demo checklist", title(undown, 4));
        assertEquals("completed 5 " + file.getPath(), ShadowToast.getTextOfLatestToast());

        ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0).performClick();
        // Play on the one downloaded row starts VoicePlayerActivity with the saved file's path.
        row(down, 0).findViewById(R.id.tv_play).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(VoicePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getPath(), started.getStringExtra("filepath"));

        // learned there, the audio hands its result back: the screen stays on its lists, and the course is learned
        VoicePlayerActivity v = Robolectric.buildActivity(VoicePlayerActivity.class, started).setup().get();
        // The status the player returns after the positive answer is wrapped in a fresh intent
        // with result code 10, as the player would send it.
        shadowOf(a).receiveResult(started, 10, new Intent().putExtra("status", leave(v, v::onBackPressed, BUTTON_POSITIVE)));
        assertFalse(a.isFinishing());
        assertEquals(1, count(down));
        assertEquals(2, learnStatus(1001, 5));
        serverDown();
        // The downloaded list must also survive a failed refresh.
        CourseRows.pullFails(down);
    }

    @Test
    public void notDownloadedListLoadsMoreUpToItemCountAndPullReplaces() throws Exception {
        open();
        // 20 rows are two full pages, after which the footer is gone.
        CourseRows.scrollToEnd(undown, 20);
        row(undown, 19);
        assertFalse(footer(undown));
        // A pull drops back to one page of 10, with the first item at the top.
        CourseRows.pull(undown, 10);
        assertEquals("Greeting video", title(undown, 0));
        serverDown();
        CourseRows.pullFails(undown);
    }
}
