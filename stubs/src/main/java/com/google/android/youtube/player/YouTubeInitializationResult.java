// Stand-in for the YouTube app's API client (the YouTube app is not rebuilt): whether its player
// service can be used.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
