// Stand-in for the YouTube app's API client (the YouTube app is not rebuilt): the player service is
// available when the installed YouTube app has a service for its start action.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;

public final class YouTubeApiServiceUtil {
    static final String SERVICE_ACTION = "com.google.android.youtube.api.service.START";

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        Intent service = new Intent(SERVICE_ACTION).setPackage(YouTubeIntents.YOUTUBE_PACKAGE);
        // There is no version or disabled-app check here, unlike in the library.
        return context.getPackageManager().queryIntentServices(service, 0).isEmpty()
                ? YouTubeInitializationResult.SERVICE_MISSING
                : YouTubeInitializationResult.SUCCESS;
    }
}
