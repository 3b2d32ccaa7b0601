package com.telvator.welearning.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainDownLoadListsActivityTest extends ServerTestCase {

    private TrainDownLoadListsActivity a;

    /** Opens the screen as MainActivity's MyDownloadList command does; returns [downloaded, not downloaded]. */
    private List<Fragment> open() throws Exception {
        signIn(1001);
        a = Robolectric.buildActivity(TrainDownLoadListsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainDownLoadListsActivity.class).putExtras(new Bundle())).setup().get();
        final List<Fragment> pages = a.getSupportFragmentManager().findFragmentById(R.id.trainlist).getChildFragmentManager().getFragments();
        ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(1).performClick();
        waitUntil(() -> count(pages.get(1)) > 0);
        return pages;
    }

    private static RecyclerView rows(Fragment f) {
        return (RecyclerView) ((ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.rvlist)).getChildAt(0)).getChildAt(1);
    }

    private static int count(Fragment f) {
        return ((UltimateViewAdapter) rows(f).getAdapter()).getAdapterItemCount();
    }

    private static View row(Fragment f, int position) throws Exception {
        RecyclerView rv = rows(f);
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void downloadsAFileToDiskAndOpensIt() throws Exception {
        // FileDownloader binds its service; create it as Android would and hand its binder to the connection
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true; org.robolectric.shadows.ShadowLog.stream = System.out;
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));
        // the device has room for the file
        ShadowStatFs.registerStats(FileDownloadUtils.getDefaultSaveRootPath(), 1000, 1000, 1000);
        List<Fragment> pages = open();
        assertEquals(0, count(pages.get(0)));
        View talk = row(pages.get(1), 5);
        assertEquals("Objection talk", ((TextView) talk.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Objection list", ((TextView) row(pages.get(1), 4).findViewById(R.id.tv_title)).getText().toString());
        talk.findViewById(R.id.tv_down).performClick();

        File file = new File(FileDownloadUtils.getDefaultSaveRootPath() + "/tmp1/Files/train5-2.mp3");
        // both rows of course 5 leave the list (the removal loop skipped the second one)
        waitUntil(() -> count(pages.get(0)) == 1);
        try (InputStream in = new URL(BuildConfig.END_POINT + "/Files/train5-2.mp3").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("completed"));
        assertEquals(8, count(pages.get(1)));
        assertEquals("Demo checklist", ((TextView) row(pages.get(1), 4).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, get("/Api/GetMyDownloadTrains?MemberId=1001&PageSize=10&PageIndex=1&Status=2").get("item_count").getAsInt());

        ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0).performClick();
        row(pages.get(0), 0).findViewById(R.id.tv_play).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(VoicePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getPath(), started.getStringExtra("filepath"));
    }
}
