/*
 * The client is built once, in the constructor, with the helper as both of its callbacks. Its
 * connection outcome therefore comes back to onConnected or onConnectionFailed, and each is passed
 * straight to the listener as success or failure. onDisconnected does nothing, so Unity is never
 * told about a disconnect. Score buffers go into one static list shared by every helper, and the
 * only change shown here is appending to it.
 */
package com.evlera;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the games client: connects it on start and disconnects it on stop, and tells its listener
 * whether the sign-in succeeded. The latest helper is shared as mInstance.
 */
public class GameHelper
	implements	GooglePlayServicesClient.ConnectionCallbacks,
				GooglePlayServicesClient.OnConnectionFailedListener
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static GameHelper mInstance;

	/**
	 * Every score buffer loaded so far; a buffer's index here is its scoreBufferIndex in Unity.
	 */
	private static List<LeaderboardScoreBuffer> m_LeaderboardScoreBuffers = new ArrayList<LeaderboardScoreBuffer>();

	public GamesClient mGamesClient;
	private GameHelperListener mListener;

	public GameHelper(Activity a_Activity, GameHelperListener a_Listener)
	{
		mListener = a_Listener;
		mGamesClient = new GamesClient.Builder(a_Activity, this, this).create();
		// Set after mGamesClient is built. Each new helper overwrites it, so it always names the
		// most recently created one.
		GameHelper.mInstance = this;
	}

	public static int AddNewLeaderboardScoreBuffer(LeaderboardScoreBuffer a_Buffer)
	{
		m_LeaderboardScoreBuffers.add(a_Buffer);

		// This is the index of the buffer just added: 0 for the first buffer and 1 for the second.
		// Adding the same buffer twice gives it two indexes.
		return m_LeaderboardScoreBuffers.size() - 1;
	}

	public void onStart()
	{
		mGamesClient.connect();
	}

	public void onStop()
	{
		mGamesClient.disconnect();
	}

	@Override
	public void onConnected(Bundle a_ConnectionHint)
	{
		mListener.onSignInSucceeded();
	}

	/**
	 * Left empty, so a disconnect after onStop reaches neither the listener nor Unity.
	 */
	@Override
	public void onDisconnected()
	{
	}

	@Override
	public void onConnectionFailed(ConnectionResult a_Result)
	{
		mListener.onSignInFailed();
	}
}
