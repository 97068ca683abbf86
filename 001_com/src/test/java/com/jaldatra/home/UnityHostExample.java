/*
 * Later steps depend on earlier ones. The GGU launch sets p1 as signed in before its player
 * activity is built. The players must be loaded before any DoLoadPlayerImage call. ADM
 * registration runs through deliver before the id is read. Nothing is asserted: the printed values
 * and the final sorted list of files written under the files directory are the result. Because
 * these are static singletons, state left from other tests in the same process can change the
 * printed output, such as the score-buffer index and any messages already sent.
 */
package com.jaldatra.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.amazon.device.messaging.ADM;
import com.evlera.UnityBridge;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.GameBuffer;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.home.admplugin.ADMNotificationManager;
import com.home.admplugin.ADMTest;
import com.home.admplugin.ADMSampleMD5ChecksumCalculator;
import com.home.admplugin.Util;
import com.jaldatra.YoutubePlugin.YoutubeServiceManager;
import com.jaldatra.immersionmode.BhvrImmersionMode;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Does Unity's part, under Robolectric as the Android host: starts both launchers, then makes the
 * calls that Unity's scripts and the services make. Each message Unity receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        System.out.println("== Launch HomeLaunchActivity with a push payload");
        Activity launcher = Robolectric.buildActivity(HomeLaunchActivity.class).setup().get();
        // The campaign extra is added to the launcher's intent before the player is built from it.
        Intent playerIntent = shadowOf(launcher).getNextStartedActivity().putExtra("campaign", "spring");
        Robolectric.buildActivity(HomePlayerNativeActivity.class, playerIntent).setup();

        System.out.println("== Launch GGUHomeLaunchActivity, player p1 signed in on the device");
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // A real 8x8 PNG gives p1 a hi-res picture that can be loaded and then written out.
        File picture = new File(files, "p1_picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Player p1 = new Player("p1", "Ann", null, Uri.fromFile(picture));
        // Set before the GGU player is built, so its sign-in succeeds with p1.
        GamesClient.setSignedInPlayer(p1);
        launcher = Robolectric.buildActivity(GGUHomeLaunchActivity.class).setup().get();
        Activity activity = Robolectric.buildActivity(GGUHomePlayerNativeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        System.out.println("== Google Play games results, as the service hands them to the bridge");
        UnityBridge bridge = UnityBridge.GetInstance();
        bridge.onGamesLoaded(GamesClient.STATUS_OK, new GameBuffer(new Game("app1", "Home", "A game", "Jaldatra")));
        // p2 has no picture Uris and p3 is never loaded. The three image loads below therefore
        // cover success, no picture and not yet loaded.
        bridge.onPlayersLoaded(GamesClient.STATUS_OK, new PlayerBuffer(p1, new Player("p2", "Bo", null, null)));
        bridge.DoLoadPlayerImage("p1", true);
        bridge.DoLoadPlayerImage("p2", false);
        bridge.DoLoadPlayerImage("p3", false);
        Leaderboard board = new Leaderboard("lb1", "Best", 1);
        // This buffer takes the next index in the static list, counting any buffers added earlier
        // in the process.
        bridge.onLeaderboardScoresLoaded(GamesClient.STATUS_OK, board,
                new LeaderboardScoreBuffer(new LeaderboardScore(1, "1st", 900, "900 pts", p1)));
        bridge.onScoreSubmitted(GamesClient.STATUS_OK, new SubmitScoreResult("lb1", "p1", GamesClient.STATUS_OK));
        bridge.onLeaderboardMetadataLoaded(GamesClient.STATUS_OK, new LeaderboardBuffer(board));
        bridge.onAchievementUpdated(GamesClient.STATUS_OK, "ach1");
        bridge.onAchievementsLoaded(GamesClient.STATUS_OK, new AchievementBuffer(new Achievement("ach1", "First", "Win once", 0, 0)));
        // Slot 3 is saved under the files directory, and the conflict writes slot 2's local and
        // server copies under version v7.
        bridge.onStateLoaded(GamesClient.STATUS_OK, 3, "saved game".getBytes());
        bridge.onStateConflict(2, "v7", "local game".getBytes(), "server game".getBytes());

        System.out.println("== ADM: register, read the id, receive a message");
        ADMNotificationManager.register();
        // Runs the registration services so that the id printed next is already set.
        ADMTest.deliver();
        System.out.println("getRegistrationId() = " + ADMNotificationManager.getRegistrationId());
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", "Hello");
        data.put("msg", "A new level is out");
        Intent message = new Intent(ADM.ACTION_RECEIVE).setPackage(activity.getPackageName())
                .putExtra("adm_message_md5", new ADMSampleMD5ChecksumCalculator().calculateChecksum(data));
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.putExtra(entry.getKey(), entry.getValue());
        }
        activity.sendBroadcast(message);
        ADMTest.deliver();
        // Counts every notification posted so far, including those from earlier steps.
        System.out.println("notifications shown: " + shadowOf(activity.getSystemService(android.app.NotificationManager.class)).size());

        System.out.println("== YouTube (no YouTube app here), immersive mode, toast");
        // With no YouTube package installed, this returns true and falls back to a WebView.
        System.out.println("createVideoIntent = " + YoutubeServiceManager.createVideoIntent(activity, "key", "vid42", 0, true, false, true));
        BhvrImmersionMode.instance().EnableImmersiveMode(activity);
        // Prints the decor view's system UI flags in hex, read after the immersive call.
        System.out.println("system UI flags = 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
        Util.showToast("Saved");
        // The toast only appears once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast = " + ShadowToast.getTextOfLatestToast());

        String[] written = files.list();
        // Sorted so the listing is in the same order on every run, since File.list gives no order.
        Arrays.sort(written);
        System.out.println("files written: " + Arrays.toString(written));
    }
}
