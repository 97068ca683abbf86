// Stand-in for the Unity engine's player class (Unity is not rebuilt): it holds the current activity
// and records, in order, each message the plug-ins send to Unity, and prints it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent so far, written "gameObject.method(message)". */
    public static final List<String> sentMessages = new ArrayList<String>();

    /**
     * Unity delivers this to the game object's method; this stub only records and prints it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String call = gameObject + "." + method + "(" + message + ")";
        sentMessages.add(call);
        System.out.println("Unity <- " + call);
    }
}
