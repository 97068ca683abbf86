// Stand-in for the Swrve push plug-in's entry point: hands the push payload that a launch intent
// carries in its extras to Unity, as JSON; an intent with no extras is left alone.
package com.swrve.unity.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity {
    public static void processIntent(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                payload.put(key, String.valueOf(extras.get(key)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        UnityPlayer.UnitySendMessage("SwrvePush", "OpenedFromPushNotification", payload.toString());
    }
}
