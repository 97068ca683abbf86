package com.jaldatra.immersionmode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class BhvrImmersionMode {

    private static final String TAG = "BHVR Immersive Mode";
    static Activity unityActivity;
    static BhvrImmersionMode _INSTANCE = null;

    /**
     * Every construction replaces the shared instance, so a direct new call changes what
     * instance() returns.
     */
    public BhvrImmersionMode() {
        Log.i(TAG,"Constructor");
        _INSTANCE = this;
    }

    public static BhvrImmersionMode instance() {
        Log.i(TAG,"Get Instance");
        // The constructor stores itself in _INSTANCE, so the result of new needs no assignment.
        if( _INSTANCE == null ) {
            new BhvrImmersionMode();
        }
        return _INSTANCE;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void EnableImmersiveMode(Activity currentActivity) {
        Log.i(TAG,"Enable Immersive Mode");
        unityActivity = currentActivity;

        // These flags need API 19. Below that, the call only records the activity and leaves the
        // system bars visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.i(TAG, "Hide System UI");
            // Hide status and navigation bar
            unityActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Immersive experience
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // Hides navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // Hides status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // Offsets the view so it doesn't move when the navigation bar is shown
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Offsets the view so it doesn't move when the status bar is shown
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }
}
