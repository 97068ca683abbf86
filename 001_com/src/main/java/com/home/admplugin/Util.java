/*
 * Shared bridge to Unity: sends named events to the ADMReceiver object, shows toasts, and holds
 * the notification switch that ADMIntentService reads.
 */
package com.home.admplugin;

import android.text.TextUtils;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Util {

    /**
     * Read by ADMIntentService before it posts each notification.
     */
    public static boolean notificationsEnabled = true;

    private static final String RECEIVER_NAME = "ADMReceiver";

    public static void sendMessage(String method, String message) {
        try {
            // A null or empty message is sent as "".
            if (TextUtils.isEmpty(message)) {
                UnityPlayer.UnitySendMessage(RECEIVER_NAME, method, "");
            } else {
                UnityPlayer.UnitySendMessage(RECEIVER_NAME, method, message);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final String message) {
        // Toasts must be created on the UI thread, so the call is posted to the current Unity
        // activity.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
