// Stand-in for the YouTube app's API client (the YouTube app is not rebuilt): builds the intents that
// play a video in the YouTube app, and asks the PackageManager whether the installed app handles them.
// Intents with options need the app at OPTIONS_MIN_VERSION_CODE or later.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class YouTubeIntents {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    static final int OPTIONS_MIN_VERSION_CODE = 5000;

    public static boolean isYouTubeInstalled(Context context) {
        return versionCode(context) >= 0;
    }

    public static boolean canResolvePlayVideoIntent(Context context) {
        return !context.getPackageManager().queryIntentActivities(createPlayVideoIntent(context, ""), 0).isEmpty();
    }

    public static boolean canResolvePlayVideoIntentWithOptions(Context context) {
        return canResolvePlayVideoIntent(context) && versionCode(context) >= OPTIONS_MIN_VERSION_CODE;
    }

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)).setPackage(YOUTUBE_PACKAGE);
    }

    public static Intent createPlayVideoIntentWithOptions(Context context, String videoId, boolean fullscreen,
            boolean finishOnEnd) {
        return createPlayVideoIntent(context, videoId)
                .putExtra("force_fullscreen", fullscreen)
                .putExtra("finish_on_ended", finishOnEnd);
    }

    /** The installed YouTube app's version code, or -1 when it is not installed. */
    static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
