/*
 * The ADM plug-in is run end to end under Robolectric, and the assertions cover what Unity
 * receives, the notifications posted and the missed-message store. Several of these settings are
 * static and shared by every test: the recorded Unity messages, Util.notificationsEnabled,
 * ADMMessageHandler.inBackground and the missed-message count. setUp resets each of them. CHECKSUM
 * is the expected result for the title, notification_id and msg pairs that most tests send, so
 * those messages pass the checksum check.
 */
package com.home.admplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADMTest {
    private static final String CHECKSUM = "F/8jS416tzMCMP8JhXm36g==";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.notificationsEnabled = true;
        ADMMessageHandler.inBackground = true;
        // Reading the most recent missed message resets the count to zero, as the first message
        // test shows, so each test starts with none.
        ADMMessageHandler.getMostRecentMissedMessage();
    }

    /** Lets ADM's broadcasts reach the manifest's receivers, then runs the handler services they start. */
    public static void deliver() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Repeats until no started service remains, so a service started while another is handled
        // is run as well.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // The class is looked up by name from the intent, so one helper serves every handler.
            // asSubclass throws a ClassCastException if a started service is not an IntentService.
            handle(Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class), service);
        }
    }

    private static <T extends IntentService> void handle(Class<T> handler, Intent intent) {
        // Calling create and then handleIntent runs the handler on the test thread, so its effects
        // can be checked as soon as deliver returns.
        Robolectric.buildIntentService(handler, intent).create().handleIntent();
    }

    /** A message as ADM broadcasts it: the data, its checksum and a consolidation key. */
    private void sendMessage(String checksum, String... data) throws Exception {
        // setPackage limits the broadcast to this app's own receivers.
        Intent intent = new Intent(ADM.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("adm_message_md5", checksum).putExtra("collapse_key", "news");
        // The data array holds keys and values in turn, so its length must be even.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        app.sendBroadcast(intent);
        deliver();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static int sentTimes(String message) {
        return Collections.frequency(UnityPlayer.sentMessages, message);
    }

    @Test
    public void registerDeliversTheNewIdToUnityAndUnregisterEndsInOnUnregistered() throws Exception {
        ADMNotificationManager.register();
        deliver();
        String id = ADMNotificationManager.getRegistrationId();

        assertNotNull(id);
        // Unity first gets three progress texts, in this order, before the id arrives.
        assertEquals(Arrays.asList("ADMReceiver.OnRegistered(ADM is supported: true)", "ADMReceiver.OnRegistered(Attempting to register)",
                "ADMReceiver.OnRegistered(Called adm.register())"), UnityPlayer.sentMessages.subList(0, 3));
        // The new id is sent exactly twice. Unregistering later sends it back twice as
        // OnUnregistered.
        assertEquals(2, sentTimes("ADMReceiver.OnRegistered(" + id + ")"));

        ADMNotificationManager.unregister();
        deliver();
        assertEquals(2, sentTimes("ADMReceiver.OnUnregistered(" + id + ")"));
        // Once unregistering has completed, the stored id is null again.
        assertNull(ADMNotificationManager.getRegistrationId());
    }

    @Test
    public void registrationErrorEndsInOnError() throws Exception {
        // A registration broadcast that carries only an error ends as two OnError calls with that
        // error text.
        app.sendBroadcast(new Intent(ADM.ACTION_REGISTRATION).setPackage(app.getPackageName()).putExtra(ADM.EXTRA_ERROR, "INVALID_SENDER"));
        deliver();

        assertEquals(2, sentTimes("ADMReceiver.OnError(INVALID_SENDER)"));
    }

    @Test
    public void checksumIsTheBase64OfTheMd5OfTheSortedPairs() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", "Hi");
        data.put("notification_id", "7");
        data.put("msg", "There");

        assertEquals(CHECKSUM, new ADMSampleMD5ChecksumCalculator().calculateChecksum(data));
    }

    @Test
    public void messageReachesUnityShowsANotificationAndIsKeptAsMissedInTheBackground() throws Exception {
        // Notification_id 7 decides the id of the notification that is read below.
        sendMessage(CHECKSUM, "title", "Hi", "msg", "There", "notification_id", "7");

        assertEquals(Arrays.asList("ADMReceiver.OnMessage(Message received)", "ADMReceiver.OnMessage(Title: Hi & Message: There)"),
                UnityPlayer.sentMessages);
        assertEquals("Hi", notification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("There", notification(7).extras.getString(Notification.EXTRA_TEXT));
        // A matching checksum logs no warning under the ADMIntentService tag.
        assertTrue(ShadowLog.getLogsForTag("ADMIntentService").stream().noneMatch(log -> log.type == Log.WARN));
        assertEquals(1, ADMMessageHandler.getNumberOfMissedMessages());
        // The missed message is kept as key=value lines. Reading it clears the store, so the count
        // drops from 1 to 0.
        assertTrue(ADMMessageHandler.getMostRecentMissedMessage().contains("title=Hi\n"));
        assertEquals(0, ADMMessageHandler.getNumberOfMissedMessages());
    }

    @Test
    public void messageWithAWrongChecksumAndNoDataStillShowsTheDefaults() throws Exception {
        // With no data and a mismatched checksum, a warning is logged but the message is still
        // handled. It is shown under notification id 1 with the default title and text.
        sendMessage("wrong");

        assertTrue(ShadowLog.getLogsForTag("ADMIntentService").stream().anyMatch(log -> log.type == Log.WARN));
        assertEquals("empty Title", notification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("empty Message", notification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void messageInTheForegroundIsBroadcastInsideTheApp() throws Exception {
        // In the foreground the message goes out as an in-app broadcast and is not stored as
        // missed.
        ADMMessageHandler.inBackground = false;
        final List<Intent> received = new ArrayList<Intent>();
        // The action and category come from the app's string resources, so this filter matches
        // only if the handler uses the same ones.
        IntentFilter filter = new IntentFilter(app.getString(R.string.intent_msg_action));
        filter.addCategory(app.getString(R.string.intent_msg_category));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        sendMessage(CHECKSUM, "title", "Hi", "msg", "There", "notification_id", "7");
        // Idled again so that the broadcast sent while the service ran reaches the receiver
        // registered above.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertTrue(received.get(0).getStringExtra(app.getString(R.string.json_data_msg_key)).contains("msg=There\n"));
        assertEquals(0, ADMMessageHandler.getNumberOfMissedMessages());
    }

    @Test
    public void noNotificationShowsWhileNotificationsAreDisabled() throws Exception {
        Util.notificationsEnabled = false;
        sendMessage(CHECKSUM, "title", "Hi", "msg", "There", "notification_id", "7");

        // Unity still gets both OnMessage calls with notifications off. Only the notification is
        // left out.
        assertEquals(2, UnityPlayer.sentMessages.size());
        assertNull(notification(7));
    }

    @Test
    public void showToastShowsItsTextOnTheUiThread() {
        Util.showToast("Saved");
        // The toast is shown only after the main looper runs, so it is idled before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
