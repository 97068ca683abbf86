/*
 * Makes the same call the test checks but asserts nothing; it only prints the resulting system UI
 * visibility mask so the flags can be read by hand.
 */
package com.jaldatra.immersionmode;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part, under Robolectric as the Android host: enables immersive mode on an activity. */
@RunWith(RobolectricTestRunner.class)
public class ImmersionModeExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BhvrImmersionMode.instance().EnableImmersiveMode(activity);
        // In hex, each flag shows as its own bit.
        System.out.println("system UI flags = 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
    }
}
