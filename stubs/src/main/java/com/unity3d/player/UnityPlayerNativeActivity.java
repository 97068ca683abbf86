// Stand-in for the Unity engine's player activity (Unity is not rebuilt): a plain Activity that
// makes itself the current Unity activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Unity's, this starts no Unity player.
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
