/*
 * Hides the Android status and navigation bars for a given activity through one shared instance;
 * instance() creates it on first use, then EnableImmersiveMode stores the activity statically and
 * applies sticky immersive flags.
 */
package com.jaldatra.immersionmode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class BhvrImmersionMode
{
	private static final String TAG = "BHVR Immersive Mode";
	static BhvrImmersionMode _INSTANCE = null;
	
	static Activity unityActivity;
	
	public BhvrImmersionMode()
	{
		Log.i(TAG, "Constructor");
		// Any direct construction replaces the shared instance.
		_INSTANCE = this;
	}
	
	public static BhvrImmersionMode instance()
	{
		Log.i(TAG, "Get Instance");
	
		if (_INSTANCE == null)
		{
			// The result is discarded because the constructor stores itself in _INSTANCE.
			new BhvrImmersionMode();
		}
		
		return _INSTANCE;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void EnableImmersiveMode(Activity currentActivity)
	{
		Log.i(TAG, "Enable Immersive Mode");

		unityActivity = currentActivity;
		
		// Below KitKat nothing changes, because the immersive sticky flag needs that API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
			Log.i(TAG, "Hide System UI");
			// Sticky immersive mode: hide navigation and status bars, lay out behind them
			unityActivity.getWindow().getDecorView().setSystemUiVisibility
			(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
			View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
	}

    
}
