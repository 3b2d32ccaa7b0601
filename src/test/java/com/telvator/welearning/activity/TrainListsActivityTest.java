package com.telvator.welearning.activity;

import android.content.Intent;
import android.os.Bundle;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TrainListsActivityTest extends ServerTestCase {

    /** Opens a course as SceneListAdapter does and waits for its files. */
    static TrainListsActivity open(int trainId, String name) throws Exception {
        Bundle b = new Bundle();
        b.putInt("TrainId", trainId);
        b.putString("TrainName", name);
        b.putInt("fromflag", 1);
        final TrainListsActivity a = Robolectric.buildActivity(TrainListsActivity.class,
                new Intent().putExtras(b)).setup().get();
        waitUntil(() -> !texts(a.findViewById(R.id.listViewtrain), R.id.tv_title).isEmpty());
        return a;
    }

    /** Texts of the views with this id under root, in order. */
    static List<String> texts(View root, int id) {
        List<String> l = new ArrayList<>();
        if (root.getId() == id) {
            l.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            l.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return l;
    }

    /** Taps the cover of a file row and returns the screen it starts. */
    static Intent tapFile(TrainListsActivity a, int row) {
        ((ListView) a.findViewById(R.id.listViewtrain)).getChildAt(row).findViewById(R.id.iv_cover).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsCourseRecordsBrowseAndFavouriteAndReturnsStatus() throws Exception {
        signIn(1001);
        final TrainListsActivity a = open(5, "Handling Objections");
        assertEquals("Handling Objections", ((TextView) a.findViewById(R.id.tv_traintitle)).getText().toString());
        assertEquals(List.of("Objection list", "Objection talk"), texts(a.findViewById(R.id.listViewtrain), R.id.tv_title));
        assertEquals("Peter Sun", ((TextView) a.findViewById(R.id.tv_authertitle)).getText().toString());
        waitUntil(() -> texts(a.findViewById(R.id.rvlist), R.id.tv_description).equals(List.of("Useful list.")));
        assertEquals(5, get("/Api/GetMyBrowseTrains?MemberId=1001").getAsJsonArray("trains").get(0).getAsJsonObject().get("TrainId").getAsInt());

        a.favoritytitle.performClick();
        waitUntil(() -> "Added to favourites".equals(dialog()));
        assertEquals(1, get("/Api/GetMyFavorityTrains?MemberId=1001").get("item_count").getAsInt());

        a.btn_back.performClick();
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("status"));
        assertEquals(5, shadowOf(a).getResultIntent().getIntExtra("trainId", 0));
    }
}
