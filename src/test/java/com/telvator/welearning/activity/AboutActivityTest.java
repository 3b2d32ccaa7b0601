/*
 * Opens the about screen and checks that its text view shows the app name and that the toolbar has
 * an up arrow. It then clicks the home menu item and expects the activity to finish.
 */
package com.telvator.welearning.activity;

import com.telvator.welearning.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutActivityTest extends ServerTestCase {

    @Test
    public void showsTheAppAndGoesBackWithTheUpArrow() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(a.getString(com.telvator.welearning.R.string.app_name), a.tvPrice.getText().toString());
        assertTrue(a.toolbar.getNavigationIcon() != null);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
