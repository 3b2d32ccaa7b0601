/*
 * Drives the check-in flow on the offline activity detail screen for activity 2 against the test
 * server. scan() signs member 1001 in, opens the detail, taps the status button and types a code
 * into the scanner screen's form. The two tests then check the outcome both on screen and through
 * the server's activity detail. The scan intent is kept in a field so that the accepted case can
 * hand the scanner's result back to the detail screen that started it.
 */
package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OfflineItemDetailActivityTest extends ServerTestCase {

    private OfflineItemDetailActivity d;
    /**
     * Kept from scan() so that a test can deliver the scanner's result to the detail activity
     * against the same request intent.
     */
    private Intent scan;

    /** Opens activity 2 as the web command ActivityDetail,2 does, taps check-in and types the code into the scanner. */
    private QBarCaptureActivity scan(String code) throws Exception {
        signIn(1001);
        Bundle extras = new Bundle();
        extras.putInt("ActivityId", 2);
        d = Robolectric.buildActivity(OfflineItemDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflineItemDetailActivity.class).putExtras(extras)).setup().get();
        // Waiting for the title means the detail has come back from the server before its status
        // text is read and the button is tapped.
        waitUntil(() -> d.tv_itemtitle.getText().toString().equals("Service Day"));
        assertEquals("未签到", d.tv_itemstatus.getText().toString());
        d.btn_setStatus.performClick();
        // The check-in button starts the scanner for a result, and the same intent is used to
        // build the scanner so that it gets the same extras.
        scan = shadowOf(d).getNextStartedActivityForResult().intent;
        QBarCaptureActivity q = Robolectric.buildActivity(QBarCaptureActivity.class, scan).setup().get();
        // Child 0 of the scanner's form is the code field and child 1 the submit button, so this
        // depends on that layout order.
        ViewGroup form = (ViewGroup) ((ViewGroup) q.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        return q;
    }

    private static int enrolled() throws Exception {
        // Reads ActivityEnrollStatus from the server, so the saved state is checked and not just
        // the screen: 1 after an accepted code, 0 after a refused one.
        return get("/Api/GetActivityDetail?MemberId=1001&ActivityId=2").getAsJsonObject("activity").get("ActivityEnrollStatus").getAsInt();
    }

    @Test
    public void checksInWithTheActivitysCode() throws Exception {
        QBarCaptureActivity q = scan("WL-ACT-0002");
        waitUntil(q::isFinishing);
        assertEquals(1, enrolled());
        // 10 is the result code on success, and passing it with the result intent to the detail
        // screen is what turns its status text to checked in.
        assertEquals(10, shadowOf(q).getResultCode());
        shadowOf(d).receiveResult(scan, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
        assertEquals("已签到", d.tv_itemstatus.getText().toString());
    }

    @Test
    public void refusesAnotherCode() throws Exception {
        // This code belongs to activity 1, so the scanner shows a dialog and stays open.
        QBarCaptureActivity q = scan("WL-ACT-0001");
        assertEquals("签到码不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(q.isFinishing());
        // Even on refusal a result intent carrying status "1" is already set.
        assertEquals("1", shadowOf(q).getResultIntent().getStringExtra("status"));
        assertEquals(0, enrolled());
    }
}
