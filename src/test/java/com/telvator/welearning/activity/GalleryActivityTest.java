/*
 * Checks that the gallery screen builds its pager from picture metadata given either as a JSON
 * string or as a GalleryMeta object. It also checks that the screen finishes with a toast when the
 * metadata has no pictures. Each intent is sent through a Parcel first, so only what survives
 * marshalling reaches the activity.
 */
package com.telvator.welearning.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.telvator.welearning.BuildConfig;
import com.telvator.welearning.ServerTestCase;
import com.telvator.welearning.bean.GalleryMeta;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class GalleryActivityTest extends ServerTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A JSON array of three picture URLs on the stub server, spliced into the test's JSON
     * metadata.
     */
    private final String pictures = "[\"" + BuildConfig.END_POINT + "/Files/activity1.png\",\""
            + BuildConfig.END_POINT + "/Files/activity2.png\",\"" + BuildConfig.END_POINT + "/Files/activity3.png\"]";

    /** The intent as another process receives it: its extras pass through a Parcel. */
    private static GalleryActivity start(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The read position must go back to the start after writing, or createFromParcel would
        // read from the end of the data.
        p.setDataPosition(0);
        return Robolectric.buildActivity(GalleryActivity.class, Intent.CREATOR.createFromParcel(p)).setup().get();
    }

    @Test
    public void showsThePicturesOfJsonOrParcelableMeta() {
        GalleryActivity a = start(GalleryActivity.getIntent(context,
                "{\"title\":\"Kick-off\",\"current_index\":1,\"urls\":" + pictures + "}"));
        assertEquals("Kick-off", a.tvTitle.getText().toString());
        assertEquals(3, a.mViewPager.getAdapter().getCount());
        // A current_index of 1 selects the second of the three pages.
        assertEquals(1, a.mViewPager.getCurrentItem());

        GalleryMeta meta = new GalleryMeta();
        meta.title = "Workshop";
        meta.urls = Arrays.asList(BuildConfig.END_POINT + "/Files/activity2.png", "/sdcard/a.png");
        meta.current_index = 1;
        GalleryActivity b = start(GalleryActivity.getIntent(context, meta));
        assertEquals("Workshop", b.tvTitle.getText().toString());
        assertEquals(2, b.mViewPager.getAdapter().getCount());
        assertEquals(1, b.mViewPager.getCurrentItem());
        assertFalse(b.isFinishing());
    }

    @Test
    public void refusesMetaWithoutPictures() {
        GalleryActivity a = start(GalleryActivity.getIntent(context, "{\"title\":\"none\",\"urls\":[]}"));
        assertTrue(a.isFinishing());
        assertEquals("无效图像信息", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A GalleryMeta with no fields set is refused the same way as an empty urls array.
        assertTrue(start(GalleryActivity.getIntent(context, new GalleryMeta())).isFinishing());
        assertEquals("无效图像信息", ShadowToast.getTextOfLatestToast());
        // An intent with no metadata extra at all does not finish with a toast but throws during
        // setup.
        assertThrows(IllegalStateException.class, () -> start(new Intent(context, GalleryActivity.class)));
    }
}
