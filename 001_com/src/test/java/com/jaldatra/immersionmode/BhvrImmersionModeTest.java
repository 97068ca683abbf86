/*
 * Checks, under Robolectric, that EnableImmersiveMode on the BhvrImmersionMode singleton leaves
 * the activity's decor view with exactly six system UI flags: sticky immersive, hidden navigation,
 * fullscreen and the three layout flags.
 */
package com.jaldatra.immersionmode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BhvrImmersionModeTest {
    @Test
    public void enableImmersiveModeSetsTheStickyImmersiveFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BhvrImmersionMode.instance().EnableImmersiveMode(activity);

        // assertEquals compares the whole mask, so an extra or missing flag fails the test.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
