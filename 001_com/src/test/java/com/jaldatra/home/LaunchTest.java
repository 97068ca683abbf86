/*
 * Each launcher activity is started, checked to finish after starting its player activity, and the
 * player is then built from that started intent. Two pieces of static state decide the outcomes
 * here: the recorded Unity messages and the games client's signed-in player. setUp clears both
 * before every test.
 */
package com.jaldatra.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evlera.UnityBridge;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final String PUSH = "SwrvePush.OpenedFromPushNotification({\"campaign\":\"spring\"})";

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        GamesClient.setSignedInPlayer(null);
    }

    private static Intent launch(Class<? extends android.app.Activity> launcher, Class<?> player) {
        android.app.Activity activity = Robolectric.buildActivity(launcher).setup().get();
        // A launcher only forwards, so it must already be finishing and must have started the
        // expected player class.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void homeLaunchStartsThePlayerThatHandsItsIntentToSwrveOnCreateAndEachResume() {
        Intent started = launch(HomeLaunchActivity.class, HomePlayerNativeActivity.class);
        // The campaign extra is copied into a push payload sent to SwrvePush.
        ActivityController<HomePlayerNativeActivity> player =
                Robolectric.buildActivity(HomePlayerNativeActivity.class, started.putExtra("campaign", "spring")).setup();
        // setup runs create and the first resume, and pause then resume adds a second resume. The
        // payload is therefore sent three times, once on create and once per resume.
        player.pause().resume();

        // Building the player makes it UnityPlayer's current activity.
        assertSame(player.get(), UnityPlayer.currentActivity);
        assertEquals(Arrays.asList(PUSH, PUSH, PUSH), UnityPlayer.sentMessages);
    }

    @Test
    public void gguLaunchStartsThePlayerThatSignsInToGooglePlayGames() {
        // The icon Uri is null and only the hi-res Uri is set, so a low-res load must fail.
        GamesClient.setSignedInPlayer(new Player("launcher", "Launcher", null, Uri.parse("file:///hires.png")));
        Intent started = launch(GGUHomeLaunchActivity.class, GGUHomePlayerNativeActivity.class);
        Robolectric.buildActivity(GGUHomePlayerNativeActivity.class, started).setup();
        // The signed-in player's Uris were cached before SignInSucceeded: the missing icon is known.
        UnityBridge.GetInstance().DoLoadPlayerImage("launcher", false);

        // The messages are compared as whole strings, so the order of keys inside the failure JSON
        // matters here.
        assertEquals(Arrays.asList("GoogleGamesManager.SignInSucceeded()",
                "GoogleGamesManager.PlayerImageLoadFailed({\"errorMessage\":\"Player has not set a profile picture.\",\"playerId\":\"launcher\"})"),
                UnityPlayer.sentMessages);
    }

    @Test
    public void gguPlayerWithNoSignedInPlayerReportsSignInFailed() {
        // With no signed-in player, the connection fails and Unity gets SignInFailed and nothing
        // else.
        Robolectric.buildActivity(GGUHomePlayerNativeActivity.class).setup();

        assertEquals(Collections.singletonList("GoogleGamesManager.SignInFailed()"), UnityPlayer.sentMessages);
    }
}
