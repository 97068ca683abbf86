/*
 * Receives Amazon Device Messaging callbacks and reports each one to Unity through
 * Util.sendMessage, using a Unity method name per event. For a message, it reads the title, msg
 * and notification_id extras and fills in defaults for any that are missing. It checks the payload
 * checksum, then shows a notification if Util.notificationsEnabled is on. The nested receiver
 * routes ADM broadcasts into this service.
 */
package com.home.admplugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ADMIntentService extends ADMMessageHandlerBase {
    private static final String TAG = ADMIntentService.class.getSimpleName();

    /**
     * Used when a message carries no notification_id, so all such messages share this ID and each
     * one replaces the previous notification.
     */
    private static final int DEFAULT_NOTIFICATION_ID = 1;
    
    /**
     * These are method names that UnitySendMessage invokes on the ADMReceiver object, so they must
     * match the methods defined on the Unity side.
     */
    private static final String ON_MESSAGE = "OnMessage";
    private static final String ON_REGISTERED = "OnRegistered";
	private static final String ON_UNREGISTERED = "OnUnregistered";
	private static final String ON_ERROR = "OnError";

    /**
     * Android creates services through a public no-argument constructor, so this one passes the
     * class name on to the base class.
     */
    public ADMIntentService() {
        super(ADMIntentService.class.getName());
    }

    public ADMIntentService(String className) {
        super(className);
    }

    @Override
    protected void onMessage(Intent intent) {
        Log.v(TAG, "onMessage");
        // Sent before any extras are read, so Unity hears of the arrival even before the payload
        // is parsed.
        Util.sendMessage(ON_MESSAGE, "Message received");
        // A checksum mismatch is only logged, and the message is still processed and shown.
        verifyMD5Checksum(intent.getExtras());
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("msg");
        String notifId = intent.getStringExtra("notification_id");

        if (title == null) {
            title = "empty Title";
        }
        if (message == null) {
            message = "empty Message";
        }
        int notificationId;
        if (notifId == null) {
            notificationId = DEFAULT_NOTIFICATION_ID;
        } else {
            // The ID arrives as a string, so an extra of "7" becomes notification ID 7.
            notificationId = Integer.parseInt(notifId);
        }

        Util.sendMessage(ON_MESSAGE, "Title: " + title + " & Message: " + message);

        // Unity can turn this flag off to suppress notifications; the message is still reported to
        // Unity on the line above.
        if (Util.notificationsEnabled) {
            ADMNotificationManager.showNotification(this, notificationId, title, message);
        }
    }

    @Override
    protected void onRegistered(String registrationId) {
        Log.v(TAG, "onRegistered");
        // Util.sendMessage turns a null or empty ID into "", so Unity always gets a string.
        Util.sendMessage(ON_REGISTERED, registrationId);
    }

    @Override
    protected void onRegistrationError(String message) {
        Log.v(TAG, "onRegistrationError");
        Util.sendMessage(ON_ERROR, message);
    }

    @Override
    protected void onUnregistered(String registrationId) {
        Log.v(TAG, "onUnregistered");
        Util.sendMessage(ON_UNREGISTERED, registrationId);
    }

    //Method illustrates handling of MD5 checksum
    private void verifyMD5Checksum(Bundle extras) {
        //extract keys sent from ADM message
        Set<String> extrasKeySet = extras.keySet();
        // Holds a copy of every extra except the two keys excluded below, as input for the
        // checksum.
        Map<String, String> extrasHashMap = new HashMap<String, String>();

        //for calculating checksum, exclude keys such as adm_message_md5 and collapse key
        for (String key : extrasKeySet) {
            // The checksum field cannot be part of its own input, so it is skipped along with
            // collapse_key.
            if (!(key.equals("adm_message_md5") || key.equals("collapse_key"))) {
                extrasHashMap.put(key, extras.getString(key));
            }
        }

        //calculate the checksum in the app using all the other keys
        ADMSampleMD5ChecksumCalculator checksumCalculator = new ADMSampleMD5ChecksumCalculator();
        String md5 = checksumCalculator.calculateChecksum(extrasHashMap);
        Log.v(TAG, "SampleADMIntentService::onMessage App md5: " + md5);

        //checksum send by ADM
        String admMd5 = extras.getString("adm_message_md5");
        Log.v(TAG, "SampleADMIntentService::onMessage App md5: " + admMd5);

        // Both sides are trimmed so that surrounding whitespace does not count as a mismatch; a
        // failure only produces a warning.
        if (!admMd5.trim().equals(md5.trim())) {
            Log.w(TAG,
                    "SampleADMMessageHandler:onMessage MD5 checksum verification failure. Message received with errors");
        }
    }

    //This class extends the ADMMessageReceiver class which receives broadcast events
    public static class ADMBroadcastReceiver extends ADMMessageReceiver {
        public ADMBroadcastReceiver() {
            // Ties this receiver to ADMIntentService, so ADM broadcasts it receives are handled by
            // that service's callbacks.
            super(ADMIntentService.class);
        }
    }
}
