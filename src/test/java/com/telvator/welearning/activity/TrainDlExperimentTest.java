package com.telvator.welearning.activity;

import android.app.AlertDialog;
import android.widget.ListView;
import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

public class TrainDlExperimentTest extends ServerTestCase {
    @Test
    public void dl() throws Exception {
        signIn(1001);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<? extends android.app.Service> c = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.app.Service s = org.robolectric.Robolectric.buildService(c).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, c), s.onBind(new android.content.Intent(app, c)));
        org.robolectric.shadows.ShadowStatFs.registerStats(com.liulishuo.filedownloader.util.FileDownloadUtils.getDefaultSaveRootPath(), 100, 100, 100);
        TrainListsActivity a = TrainListsActivityTest.open(2, "P");
        ((ListView) a.findViewById(R.id.listViewtrain)).getChildAt(0).findViewById(R.id.tv_down).performClick();
        for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("TOASTS1 " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DIALOG " + d + " " + shadowOf(d).getTitle());
        d.findViewById(R.id.btn_cancle).performClick();
        for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("TOASTS2 " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
    }
}
