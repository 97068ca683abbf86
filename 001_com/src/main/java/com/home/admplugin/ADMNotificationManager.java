/*
 * Builds system notifications for incoming messages and exposes static register, unregister and
 * registration-ID calls for Unity. register first checks that the ADM class can be loaded, then
 * creates one ADM bound to UnityPlayer.currentActivity and stores it in a static field. unregister
 * and getRegistrationId read that field, so they do nothing useful until register has run.
 * Progress and results are sent to Unity as OnRegistered and OnError messages.
 */
package com.home.admplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.unity3d.player.UnityPlayer;

/**
 * Creates notifications with a default layout
 */
public class ADMNotificationManager {
	
    private static final String TAG = ADMNotificationManager.class.getSimpleName();
    /**
     * Set true once the ADM class loads and never reset.
     */
    private static boolean admAvailable = false;
    /**
     * Null until register succeeds; unregister and getRegistrationId check it before use.
     */
    private static ADM adm;
    
    /**
     * Creates a notification using the default layout and the provided
     * content.
     *
     * @param context The context to use for creating the notification.
     * @param notificationId The ID associated with the notification.
     * @param title The title of the notification.
     * @param message The message shown in the notification.
     */
    public static void showNotification(Context context,
                                        int notificationId,
                                        String title, String message) {
        Log.v(TAG, "showNotification called for message: " + message);

        // Built on the application context so the notification does not hold on to the calling
        // service.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        Resources res = context.getResources();
        // The icon is looked up by the name app_icon in the host app's package at runtime;
        // getIdentifier returns 0 if no such drawable exists.
        builder.setSmallIcon(res.getIdentifier("app_icon" , "drawable", context.getPackageName()));

        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                | Notification.DEFAULT_LIGHTS);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing an ID replaces the existing notification with that ID instead of adding a new
        // one.
        notificationManager.notify(notificationId, builder.build());
    }
    
	// Exposed methods

	public static void register() {
        
        try {
            Log.w(TAG, "Testing for ADM class");
            // Throws ClassNotFoundException when the ADM library is not on the device; that case
            // is caught below and admAvailable stays false.
            Class.forName("com.amazon.device.messaging.ADM");
            admAvailable = true;
        } catch(Exception e) {
            Log.w(TAG, "Adm not available!");
            Util.sendMessage("OnError", "Adm not available!");
        }
        
        if (admAvailable) {
            adm = new ADM(UnityPlayer.currentActivity);
            Log.v(TAG, "Adm created");
            Log.v(TAG, "Supported: " + adm.isSupported());
            Util.sendMessage("OnRegistered", "ADM is supported: " + adm.isSupported());
            // Registers only when ADM is supported and no ID exists yet; an existing registration
            // is reused. The ID arrives later through the handler's onRegistered callback.
            if (adm.isSupported() && adm.getRegistrationId() == null) {
                Log.v(TAG, "Attempting to register");
                Util.sendMessage("OnRegistered", "Attempting to register");
            adm.startRegister();
            // Sent as soon as startRegister returns, before registration has completed.
            Util.sendMessage("OnRegistered", "Called adm.register()");
            }
        }
        
	}
	
	public static void unregister() {
        // Needs both a prior register call and an existing ID; otherwise only a log line is
        // written.
        if (adm != null && adm.getRegistrationId() != null) {
            adm.startUnregister();
            Log.v(TAG, "Unregistered attempted");
        }
        else {
            Log.v(TAG, "Unregistration failed - no adm or registrationId");
        }
	}
	
	/**
	 * Returns null if register never ran, if ADM was unavailable, or if registration has not yet
	 * finished.
	 */
	public static String getRegistrationId() {

        String registrationId = null;
        if (adm != null) {
            Util.sendMessage("OnRegistered", "Adm exists, retrieveing Id");
            registrationId = adm.getRegistrationId();
        }
        else {
            Util.sendMessage("OnRegistered", "No ADM available");
        }
        return registrationId;
	}
	
}
