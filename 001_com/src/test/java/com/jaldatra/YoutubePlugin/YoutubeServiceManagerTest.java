/*
 * Fakes an installed YouTube package in Robolectric's package manager, then reads the next
 * activity that createVideoIntent started. The cases are separated by what is installed: the
 * player service, only a watch activity in a new or an old version, or nothing that plays the
 * video. Each new activity starts with no YouTube package, so every test installs the exact setup
 * it needs.
 */
package com.jaldatra.YoutubePlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class YoutubeServiceManagerTest {
    private static final String YOUTUBE = "com.google.android.youtube";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Installs a YouTube app of this version, with a watch activity and a player service or not. */
    private void installYouTube(int versionCode, boolean watchActivity, boolean playerService) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = YOUTUBE;
        // The version decides which view intent is used: 6000 gets the option extras and 100 gets
        // none.
        info.versionCode = versionCode;
        packages.installPackage(info);
        if (watchActivity) {
            ComponentName watch = new ComponentName(YOUTUBE, YOUTUBE + ".WatchActivity");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            // The watch activity answers ACTION_VIEW for vnd.youtube: Uris, the form of the plain
            // watch intent.
            filter.addDataScheme("vnd.youtube");
            packages.addActivityIfNotPresent(watch);
            packages.addIntentFilterForActivity(watch, filter);
        }
        if (playerService) {
            ComponentName player = new ComponentName(YOUTUBE, YOUTUBE + ".PlayerService");
            packages.addServiceIfNotPresent(player);
            // The player service is looked up by this action. Without it, the standalone player is
            // never chosen.
            packages.addIntentFilterForService(player, new IntentFilter("com.google.android.youtube.api.service.START"));
        }
    }

    private Intent play() {
        // The video starts at 1500 ms, followed by three flags. createVideoIntent returns true
        // even when no activity is started, as the WebView case shows.
        assertTrue(YoutubeServiceManager.createVideoIntent(activity, "key", "vid42", 1500, true, false, true));
        // Returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withThePlayerServiceTheStandalonePlayerPlaysTheVideo() {
        installYouTube(6000, true, true);
        Intent intent = play();

        assertEquals("com.google.android.youtube.api.StandalonePlayerActivity.START", intent.getAction());
        assertEquals("vid42", intent.getStringExtra("video_id"));
        assertEquals(1500, intent.getIntExtra("start_time_millis", 0));
    }

    @Test
    public void withoutThePlayerServiceTheAppPlaysTheVideoWithOptionsWhereItCan() {
        installYouTube(6000, true, false);
        Intent intent = play();

        assertEquals("vnd.youtube:vid42", intent.getDataString());
        assertTrue(intent.getBooleanExtra("force_fullscreen", false));
        assertTrue(intent.getBooleanExtra("finish_on_ended", false));
    }

    @Test
    public void anOlderAppPlaysTheVideoWithThePlainIntent() {
        installYouTube(100, true, false);
        Intent intent = play();

        assertEquals("vnd.youtube:vid42", intent.getDataString());
        // The older app's intent carries only the Uri and no extras at all.
        assertNull(intent.getExtras());
    }

    @Test
    public void withNoAppThatPlaysItAWebViewLoadsTheWatchPage() {
        // Called once with no YouTube package and once with one that has neither a watch activity
        // nor the service. Neither call starts an activity.
        assertNull(play());
        installYouTube(6000, false, false);
        assertNull(play());
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // After the two calls the content holds two children, and the one at index 1 must be a
        // WebView that loaded the watch page for vid42.
        assertEquals(2, content.getChildCount());
        assertEquals("https://www.youtube.com/watch?v=vid42", shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void aNullActivityGivesFalse() {
        // A null activity gives false instead of throwing.
        assertFalse(YoutubeServiceManager.createVideoIntent(null, "key", "vid42", 0, false, false, false));
    }
}
