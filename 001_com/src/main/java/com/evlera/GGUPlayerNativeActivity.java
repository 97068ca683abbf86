/*
 * Connects the helper's games client each time the activity starts and disconnects it each time it
 * stops, always after the Unity player's own start or stop handling has run.
 */
package com.evlera;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * The Unity player that also signs in to Google Play games: its GameHelper reports to UnityBridge.
 */
public class GGUPlayerNativeActivity extends UnityPlayerNativeActivity
{
	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Built in onCreate, so that mHelper already exists when onStart and onStop first use it.
		mHelper = new GameHelper(this, UnityBridge.GetInstance());
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		mHelper.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		mHelper.onStop();
	}
}
