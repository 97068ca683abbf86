/*
 * Offers a second ADM handler that does not post notifications. It flattens every extra of a
 * message into "key=value" lines. When the app is in the foreground it rebroadcasts that text with
 * an action and category taken from string resources; otherwise it keeps the text and counts it as
 * missed. The static fields savedMessage, numberOfMissedMessages and inBackground are shared
 * between the service callbacks and the static accessors that callers poll. Registration events
 * are passed to Unity through its own sendMessage.
 */
package com.home.admplugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ADMMessageHandler extends ADMMessageHandlerBase {
    private static final String RECEIVER_NAME = "ADMReceiver";

    //Broadcast constants
    private static final String ON_REGISTERED = "OnRegistered";
    private static final String ON_UNREGISTERED = "OnUnregistered";
    private static final String ON_ERROR = "OnError";

    /**
     * Keeps only the latest background message, since each new one overwrites the last.
     */
    private static String savedMessage = null;
    /**
     * Reset only by getMostRecentMissedMessage.
     */
    private static int numberOfMissedMessages = 0;
    //Whether the app is in the background; messages are only broadcast when it is not
    public static boolean inBackground = true;

    public ADMMessageHandler() {
        super(ADMMessageHandler.class.getName());
    }

    public ADMMessageHandler(String className) {
        super(className);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onMessage(Intent intent) {
        Log.i("onMessage", "received a message");
        // Resource-defined extra key under which the flattened text is put on the rebroadcast
        // intent.
        String msgKey = getString(R.string.json_data_msg_key); //The key that reveals the incoming message
        String intentAction = getString(R.string.intent_msg_action);
        //Let's provide a string version of all bundle key/values
        Bundle extras = intent.getExtras();

        //verify checksum to check for integrity of the message
        verifyMD5Checksum(extras);

        String msg = "";
        // With extras title=Hi and msg=Yo this builds "title=Hi\nmsg=Yo\n"; the line order follows
        // the Bundle's key set.
        for (String key : extras.keySet()) { //Providing a string version of the key and it's value passed in the intent
            msg += key + "=" + extras.getString(key) + "\n";
        }

        // Rebroadcasts only while inBackground is false; the field starts as true, so messages are
        // stored until something clears it.
        if (!inBackground) {
            String msgCategory = getString(R.string.intent_msg_category); //Fetching the string from strings.xml
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(intentAction);
            broadcastIntent.addCategory(msgCategory);
            broadcastIntent.putExtra(msgKey, msg);
            sendBroadcast(broadcastIntent);
        } else {
            savedMessage = msg;
            // Counts every message received in the background, even though only the last text is
            // kept; three messages give a count of 3 and one saved text.
            numberOfMissedMessages++;
        }
    }

    /**
     * Reading clears the count but not the text, so a second call returns the same message while
     * getNumberOfMissedMessages reports 0.
     */
    public static String getMostRecentMissedMessage() {
        numberOfMissedMessages = 0;
        return savedMessage;
    }

    public static int getNumberOfMissedMessages() {
        return numberOfMissedMessages;
    }

    //Method illustrates handling of MD5 checksum
    private void verifyMD5Checksum(Bundle extras) {
        // The consolidation key comes from resources here, and is excluded in place of the fixed
        // collapse_key used by ADMIntentService.
        String consolidationKey = getString(R.string.json_data_consolidation_key); //The key used for message consolidation
        //extract keys sent from ADM message
        Set<String> extrasKeySet = extras.keySet();
        Map<String, String> extrasHashMap = new HashMap<String, String>();

        //for calculating checksum, exclude keys such as adm_message_md5 and the consolidation key
        for (String key : extrasKeySet) {
            if (!(key.equals("adm_message_md5") || key.equals(consolidationKey))) {
                extrasHashMap.put(key, extras.getString(key));
            }
        }

        //calculate the checksum in the app using all the other keys
        ADMSampleMD5ChecksumCalculator checksumCalculator = new ADMSampleMD5ChecksumCalculator();
        String md5 = checksumCalculator.calculateChecksum(extrasHashMap);

        //checksum send by ADM
        String admMd5 = extras.getString("adm_message_md5");

        // Trimmed comparison; a mismatch is only logged and does not stop the broadcast or the
        // saving of the message.
        if (!admMd5.trim().equals(md5.trim())) {
            Log.w("verifyMD5Checksum",
                    "SampleADMMessageHandler:onMessage MD5 checksum verification failure. Message received with errors");
        }
    }

    @Override
    protected void onRegistrationError(String errorMessage) {
        Log.e("onRegistrationError", errorMessage);

        Log.d("admplugin", "JAVA:: REGISTRATION ERROR: " + errorMessage);
        sendMessage(ON_ERROR, errorMessage);
    }

    @Override
    protected void onRegistered(String registrationId) {
        Log.i("onRegistered", registrationId);

        Log.d("admplugin", "JAVA:: REGISTERED " + registrationId);
        sendMessage(ON_REGISTERED, registrationId);
    }

    @Override
    protected void onUnregistered(String registrationId) {
        Log.i("onUnregistered", registrationId);

        Log.d("admplugin", "JAVA:: UNREGIRESTERD " + registrationId);
        sendMessage(ON_UNREGISTERED, registrationId);
    }

    /**
     * Same behaviour as Util.sendMessage: a null or empty message is sent as "" to the ADMReceiver
     * object.
     */
    public static void sendMessage(String method, String message) {
        try {
            if (TextUtils.isEmpty(message)) {
                UnityPlayer.UnitySendMessage(RECEIVER_NAME, method, "");
            } else {
                UnityPlayer.UnitySendMessage(RECEIVER_NAME, method, message);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static class MessageAlertReceiver extends ADMMessageReceiver {
        public MessageAlertReceiver() {
            // Routes ADM broadcasts to ADMMessageHandler's callbacks.
            super(ADMMessageHandler.class);
        }
    }
}
