/*
 * Covers the PDF path from a course's file list. download() starts the download service and taps a
 * row's download button. It then advances the main looper's clock until the progress dialog reads
 * done, and returns the toast left behind. The first test downloads course 2's PDF, opens it and
 * leaves with the positive answer, so the server records the course as learned. It then hands that
 * result back, and the course screen starts its review screen. The second test shows that a PDF
 * won't open before it is on disk, and that leaving with the negative answer or with no question
 * returns status "1".
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telvator.welearning.activity.TrainListsActivityTest.dialog;
import static com.telvator.welearning.activity.TrainListsActivityTest.leave;
import static com.telvator.welearning.activity.TrainListsActivityTest.learnStatus;
import static com.telvator.welearning.activity.TrainListsActivityTest.open;
import static com.telvator.welearning.activity.TrainListsActivityTest.tapFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PdfShowActivityTest extends ServerTestCase {

    /** Taps a file row's download button and waits for the download; returns the toast. */
    static String download(TrainListsActivity a, int row) throws Exception {
        // Each call starts the service and unbinds the downloader at the end, so every call and
        // later test begins with an unbound downloader.
        startDownloadService();
        tapFile(a, row, R.id.tv_down);
        // the downloader hands its messages on at intervals: let the main looper's clock run
        final TextView detail = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_detail);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return detail.getText().toString().equals("下载完成");
        });
        FileDownloader.getImpl().unBindService();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadedPdfLearnedToTheEndPostsLearnedAndTheCourseAsksForAReview() throws Exception {
        TrainListsActivity course = open(1001, 2);
        // The file lands under the downloader's default save root, and the same path must come
        // back in the toast and in the intent that opens the file.
        String path = FileDownloadUtils.getDefaultSaveRootPath() + "/tmp1/Files/train2-1.pdf";
        assertEquals("completed 0 " + path, download(course, 0));
        Intent intent = tapFile(course, 0, R.id.iv_cover);
        assertEquals(PdfShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("filepath"));
        assertEquals(2, intent.getIntExtra("TrainId", 0));
        final PdfShowActivity a = Robolectric.buildActivity(PdfShowActivity.class, intent).setup().get();
        assertEquals("Product tour 1 / 3", a.getTitle().toString());

        // Back with the positive answer returns status "2", and the server's TrainLearnStatus
        // becomes 2.
        assertEquals("2", leave(a, a::onBackPressed, BUTTON_POSITIVE));
        assertEquals(2, learnStatus(1001, 2));
        // Result code 10 with the PDF screen's result intent makes the course screen start
        // TrainReviewActivity and refresh its learnstatus text.
        shadowOf(course).receiveResult(intent, 10, shadowOf(a).getResultIntent());
        assertEquals(TrainReviewActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> course.learnstatus.getText().toString().equals("2"));
        CourseRows.tap(course.btn_back);
        // Leaving the course screen then passes status "2" on to whatever started it.
        assertEquals("2", shadowOf(course).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void pdfNeedsDownloadAndReturnsOneUnlessLearned() throws Exception {
        TrainListsActivity course = open(1001, 5);
        // With nothing on disk, tapping the cover starts no screen and shows a dialog instead.
        assertNull(tapFile(course, 0, R.id.iv_cover));
        assertEquals("请先下载", dialog());
        // put where the row looks for it (downloading is tested above)
        File file = new File(FileDownloadUtils.getDefaultSaveRootPath() + "/tmp1/Files/train5-1.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new URL(BuildConfig.END_POINT + "/Files/train5-1.pdf").openStream().readAllBytes());
        PdfShowActivity a = Robolectric.buildActivity(PdfShowActivity.class, tapFile(course, 0, R.id.iv_cover)).setup().get();
        // The back button with the negative answer keeps status "1", and the server still reports
        // 0 for member 1001.
        assertEquals("1", leave(a, a.btn_back::performClick, BUTTON_NEGATIVE));
        assertEquals(0, learnStatus(1001, 5));

        // Member 1002 opens the same file; leaving asks no question, and the status returned is
        // still "1".
        a = Robolectric.buildActivity(PdfShowActivity.class, tapFile(open(1002, 5), 0, R.id.iv_cover)).setup().get();
        assertEquals("1", leave(a, a::onBackPressed, 0));
    }
}
