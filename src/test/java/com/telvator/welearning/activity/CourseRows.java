package com.telvator.welearning.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.telvator.welearning.R;
import com.telvator.welearning.ServerTestCase;

import mehdi.sakout.fancybuttons.FancyButton;

import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the user does with and sees of a course list (SceneListAdapter rows in an UltimateRecyclerView). */
public class CourseRows {

    /** A tap; the main looper then runs, as between two taps of a user (ButterKnife takes one click per frame). */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour a filter button shows while pressed. */
    public static int pressedColour(FancyButton b) {
        b.setPressed(true);
        return ((GradientDrawable) b.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    public static RecyclerView list(View ultimate) {
        ViewGroup swipe = (ViewGroup) ((ViewGroup) ultimate).getChildAt(0);
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) swipe.getChildAt(i);
            }
        }
    }

    /** Course rows, without the load-more footer. */
    public static int count(View ultimate) {
        return ((UltimateViewAdapter) list(ultimate).getAdapter()).getAdapterItemCount();
    }

    /** Whether the load-more footer row is in the list. */
    public static boolean footer(View ultimate) {
        return list(ultimate).getAdapter().getItemCount() > count(ultimate);
    }

    public static View row(View ultimate, final int position) throws Exception {
        final RecyclerView rv = list(ultimate);
        rv.scrollToPosition(position);
        ServerTestCase.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String title(View ultimate, int position) throws Exception {
        return ((TextView) row(ultimate, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The text drawn on a row's cover ("" when none). */
    public static String label(View row) {
        Canvas c = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        row.findViewById(R.id.iv_cover).draw(c);
        ShadowCanvas s = shadowOf(c);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.getTextHistoryCount(); i++) {
            b.append(s.getDrawnTextEvent(i).text);
        }
        return b.toString();
    }

    /** Scrolls to the last row and waits for the given number of course rows. */
    public static void scrollToEnd(final View ultimate, final int expect) throws Exception {
        final RecyclerView rv = list(ultimate);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        ServerTestCase.waitUntil(() -> count(ultimate) == expect);
    }

    /** Pulls the list down to refresh, from its top as a user's pull starts there, and waits for the given number of course rows. */
    public static void pull(final View ultimate, final int expect) throws Exception {
        row(ultimate, 0);
        Object swipe = ((ViewGroup) ultimate).getChildAt(0);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        ServerTestCase.waitUntil(() -> count(ultimate) == expect);
    }

    /** Pulls while the server is down: the loading bar goes and the list shows its rows again, for a later pull. */
    public static void pullFails(final View ultimate) throws Exception {
        final int rows = count(ultimate);
        View bar = null;
        // the nearest loading bar around the list, under any of the names the screens give it
        for (View p = ultimate; bar == null; p = (View) p.getParent()) {
            for (int id : new int[]{R.id.pb_loading_vpp, R.id.off_loading_vpp, R.id.train_loading_vpp}) {
                bar = bar != null ? bar : p.findViewById(id);
            }
        }
        final View loading = bar;
        pull(ultimate, rows);
        ServerTestCase.waitUntil(() -> ultimate.getVisibility() == View.VISIBLE && loading.getVisibility() == View.GONE);
        assertEquals(rows, count(ultimate));
    }

    /** Taps a row: the course screen starts for a result with the row's course; returns its TrainId. */
    public static int openCourse(Activity a, View ultimate, int position) throws Exception {
        row(ultimate, position).findViewById(R.id.ll_container).performClick();
        Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(TrainListsActivity.class.getName(), started.getComponent().getClassName());
        return started.getIntExtra("TrainId", 0);
    }

    /** The course screen comes back as its back button leaves it, with the course learned. */
    public static void returnLearned(Activity a, int trainId) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, 10, new Intent().putExtra("trainId", trainId).putExtra("status", "2"));
    }
}
