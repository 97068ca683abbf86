/*
 * UnityBridge's games-service callbacks are driven directly with buffers built in the tests, and
 * the strings UnityPlayer records in sentMessages are read back, each in the form
 * GoogleGamesManager.Method(json). The helper sent() parses the newest message for a method. The
 * helper only() checks that a list in it has exactly one item with exactly the expected keys. The
 * bridge comes from GetInstance and is the same object in every test, so cached players and the
 * static score-buffer list carry over between tests. For that reason the score index is checked
 * against a first call, not from zero.
 */
package com.evlera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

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
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private final UnityBridge bridge = UnityBridge.GetInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // Cleared for each test because sent() searches the whole list, so a message left from an
        // earlier test could satisfy it.
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge writes images and saves under this activity's files directory, which the
        // tests read back through getFilesDir.
        UnityPlayer.currentActivity = activity;
    }

    /** The last message sent to the GoogleGamesManager's method, parsed. */
    private static JSONObject sent(String method) throws Exception {
        String prefix = "GoogleGamesManager." + method + "(";
        // Searches from the end so the newest message wins when a test triggers the same method
        // twice.
        for (int i = UnityPlayer.sentMessages.size() - 1; i >= 0; i--) {
            String message = UnityPlayer.sentMessages.get(i);
            if (message.startsWith(prefix)) {
                // Cutting off the prefix and the final parenthesis leaves only the JSON argument.
                // json-simple parses integers as Long, so the numeric assertions use long
                // literals.
                return (JSONObject) new JSONParser().parse(message.substring(prefix.length(), message.length() - 1));
            }
        }
        throw new AssertionError("No " + method + " in " + UnityPlayer.sentMessages);
    }

    private static JSONObject only(JSONObject wrapper, String key, String... keys) {
        JSONArray items = (JSONArray) wrapper.get(key);
        assertEquals(1, items.size());
        JSONObject item = (JSONObject) items.get(0);
        // Compares key sets rather than values, so any field that is added to or dropped from the
        // JSON fails here.
        assertEquals(new HashSet<String>(Arrays.asList(keys)), item.keySet());
        return item;
    }

    private Uri png(String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real PNG is written, so a Uri to this file points at image data that can be
            // loaded. The 3x2 size is arbitrary.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void gamesLoadedSendsStatusAndGames() throws Exception {
        // STATUS_OK goes out as statusCode, and the test expects it to read back as 0L.
        bridge.onGamesLoaded(GamesClient.STATUS_OK, new GameBuffer(new Game("app1", "Home", "A game", "Jaldatra")));

        JSONObject game = only(sent("GamesLoaded"), "games", "applicationId", "displayName", "description", "developerName");
        assertEquals(0L, sent("GamesLoaded").get("statusCode"));
        assertEquals("Jaldatra", game.get("developerName"));
    }

    @Test
    public void playersLoadedSendsPlayersAndCachesTheirImages() throws Exception {
        // The player has an icon Uri and no hi-res Uri. The low-res load that follows succeeds
        // only because onPlayersLoaded kept the Uri.
        bridge.onPlayersLoaded(GamesClient.STATUS_OK, new PlayerBuffer(new Player("loaded", "Ann", png("icon.png"), null)));
        assertEquals("Ann", only(sent("PlayersLoaded"), "players", "playerId", "displayName").get("displayName"));

        bridge.DoLoadPlayerImage("loaded", false);
        assertEquals("loaded", sent("PlayerImageLoadSucceeded").get("playerId"));
    }

    @Test
    public void loadPlayerImageWritesThePngAndSendsSucceeded() throws Exception {
        bridge.onPlayersLoaded(0, new PlayerBuffer(new Player("p1", "Bo", null, png("hires.png"))));
        bridge.DoLoadPlayerImage("p1", true);

        assertEquals(Boolean.TRUE, sent("PlayerImageLoadSucceeded").get("isHiRes"));
        // A hi-res image is written as GPG_HIRES_<playerId>.png, here GPG_HIRES_p1.png. Its first
        // four bytes must be the PNG signature.
        byte[] written = Files.readAllBytes(new File(activity.getFilesDir(), "GPG_HIRES_p1.png").toPath());
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(written, 4));
    }

    @Test
    public void loadPlayerImageTellsMissingPictureFromUnloadedPlayerAndKeepsAnEarlierUri() throws Exception {
        Uri icon = png("kept.png");
        bridge.onPlayersLoaded(0, new PlayerBuffer(new Player("kept", "Cy", icon, null)));
        // Loading the same id again with no Uris must not erase the earlier icon, which the later
        // low-res load proves.
        bridge.onPlayersLoaded(0, new PlayerBuffer(new Player("kept", "Cy", null, null)));

        // A known player with no hi-res Uri gets the "has not set a profile picture" text. This is
        // kept distinct from an id that was never loaded.
        bridge.DoLoadPlayerImage("kept", true);
        assertEquals("Player has not set a profile picture.", sent("PlayerImageLoadFailed").get("errorMessage"));
        // Only the start of the text is checked, so the message may carry more after it.
        bridge.DoLoadPlayerImage("stranger", true);
        assertTrue(((String) sent("PlayerImageLoadFailed").get("errorMessage")).startsWith("Player data has not been loaded yet."));
        bridge.DoLoadPlayerImage("kept", false);
        assertEquals(Boolean.FALSE, sent("PlayerImageLoadSucceeded").get("isHiRes"));

        int before = UnityPlayer.sentMessages.size();
        // A direct onImageLoaded call, here for the icon Uri with a null drawable, must add no
        // message at all.
        bridge.onImageLoaded(Uri.parse(icon.toString()), null, true);
        assertEquals(before, UnityPlayer.sentMessages.size());

        // The Uri points at a file that was never written, so the load fails, and the failure
        // carries the player's id.
        bridge.onPlayersLoaded(0, new PlayerBuffer(new Player("broken", "Ed", Uri.fromFile(new File(activity.getFilesDir(), "gone.png")), null)));
        bridge.DoLoadPlayerImage("broken", false);
        assertEquals("broken", sent("PlayerImageLoadFailed").get("playerId"));
    }

    @Test
    public void leaderboardScoresKeepEachBufferUnderTheNextIndex() throws Exception {
        Leaderboard board = new Leaderboard("lb1", "Best", 1);
        LeaderboardScoreBuffer scores = new LeaderboardScoreBuffer(new LeaderboardScore(1, "1st", 900, "900 pts", new Player("p2", "Di", null, null)));
        bridge.onLeaderboardScoresLoaded(0, board, scores);
        // Read as a long because the parser returns Long. The next call is expected to get exactly
        // this index plus one.
        long first = (Long) sent("LeaderboardScoresLoaded").get("scoreBufferIndex");
        bridge.onLeaderboardScoresLoaded(0, board, scores);

        JSONObject wrapper = sent("LeaderboardScoresLoaded");
        // The same buffer object loaded twice is stored twice, so the index advances instead of
        // being reused.
        assertEquals(first + 1, wrapper.get("scoreBufferIndex"));
        assertEquals("lb1", only(wrapper, "leaderboards", "leaderboardId", "displayName", "scoreOrder").get("leaderboardId"));
        JSONObject score = only(wrapper, "scores", "rank", "displayRank", "rawScore", "displayScore", "scoreHolder");
        assertEquals("p2", ((Map<?, ?>) score.get("scoreHolder")).get("playerId"));
    }

    @Test
    public void scoreSubmittedSendsTheResult() throws Exception {
        // The callback status is 0 and the result's own status is 5. Only the result's status
        // appears inside result.
        bridge.onScoreSubmitted(0, new SubmitScoreResult("lb1", "p3", 5));

        JSONObject result = (JSONObject) sent("ScoreSubmitted").get("result");
        assertEquals(new HashSet<String>(Arrays.asList("leaderboardId", "playerId", "statusCode")), result.keySet());
        assertEquals(5L, result.get("statusCode"));
    }

    @Test
    public void leaderboardMetadataLoadedSendsTheLeaderboards() throws Exception {
        bridge.onLeaderboardMetadataLoaded(0, new LeaderboardBuffer(new Leaderboard("lb2", "Fastest", 0)));

        assertEquals("Fastest", only(sent("LeaderboardMetadataLoaded"), "leaderboards", "leaderboardId", "displayName", "scoreOrder").get("displayName"));
    }

    @Test
    public void achievementsUpdatedAndLoadedReachUnity() throws Exception {
        bridge.onAchievementUpdated(0, "ach1");
        // Achievement state 1 reads back as 1L. The AchievementUpdated message carries only the id
        // it was given.
        bridge.onAchievementsLoaded(0, new AchievementBuffer(new Achievement("ach1", "First", "Win once", 0, 1)));

        assertEquals("ach1", sent("AchievementUpdated").get("achievementId"));
        assertEquals(1L, only(sent("AchievementsLoaded"), "achievements", "achievementId", "name", "description", "type", "state").get("state"));
    }

    @Test
    public void cloudSaveWritesOnlyOkLoadsAndBothSidesOfAConflict() throws Exception {
        // Only the STATUS_OK load of slot 3 writes GPG_CloudSave_3. The status-7 load of slot 4
        // writes nothing and reports 7. The conflict writes each side as
        // GPG_CloudSave_Conflict_2_v7_local and GPG_CloudSave_Conflict_2_v7_server.
        bridge.onStateLoaded(GamesClient.STATUS_OK, 3, "saved".getBytes());
        bridge.onStateLoaded(7, 4, "lost".getBytes());
        bridge.onStateConflict(2, "v7", "mine".getBytes(), "theirs".getBytes());

        assertEquals(3L, sent("CloudLoadSucceeded").get("saveSlotIndex"));
        assertEquals(7L, sent("CloudLoadFailed").get("statusCode"));
        assertEquals("v7", sent("CloudStateConflict").get("resolvedVersion"));
        File files = activity.getFilesDir();
        assertEquals("saved", new String(Files.readAllBytes(new File(files, "GPG_CloudSave_3").toPath())));
        assertFalse(new File(files, "GPG_CloudSave_4").exists());
        assertEquals("mine", new String(Files.readAllBytes(new File(files, "GPG_CloudSave_Conflict_2_v7_local").toPath())));
        assertEquals("theirs", new String(Files.readAllBytes(new File(files, "GPG_CloudSave_Conflict_2_v7_server").toPath())));

        // An OK status with null data still fails for slot 5, reported with STATUS_INTERNAL_ERROR.
        bridge.onStateLoaded(GamesClient.STATUS_OK, 5, null);
        assertEquals(5L, sent("CloudLoadFailed").get("saveSlotIndex"));
        assertEquals((long) GamesClient.STATUS_INTERNAL_ERROR, sent("CloudLoadFailed").get("statusCode"));
        // A null local side also fails for slot 6. No new CloudStateConflict goes out, so the
        // latest one still names v7.
        bridge.onStateConflict(6, "v8", null, "theirs".getBytes());
        assertEquals(6L, sent("CloudLoadFailed").get("saveSlotIndex"));
        assertEquals("v7", sent("CloudStateConflict").get("resolvedVersion"));
    }

    @Test
    public void roomConnectionAndInvitationEventsAreNotForwardedWhileSignOutIs() {
        // Each of these takes null without sending anything. The assertion compares the whole
        // list, so the only message allowed is the one from onSignedOut.
        bridge.onJoinedRoom(0, null);
        bridge.onRoomCreated(0, null);
        bridge.onConnected(null);
        bridge.onInvitationRemoved("inv1");
        bridge.onSignedOut();

        assertEquals(Arrays.asList("GoogleGamesManager.SignedOut()"), UnityPlayer.sentMessages);
    }
}
