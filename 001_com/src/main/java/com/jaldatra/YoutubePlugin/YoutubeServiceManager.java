/*
 * Opens a YouTube video from an activity by trying four routes in order and stopping at the first
 * one the device supports: the standalone player, the YouTube app's play intent with options, its
 * plain play intent, and a WebView inside the activity. The public method picks the route and
 * reports success as a boolean. The private helper builds the WebView fallback on the UI thread.
 * Only the standalone player uses the developer key, start time and autoplay flag.
 */
package com.jaldatra.YoutubePlugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

public class YoutubeServiceManager
{
	/**
	 * Returns true once an intent has been started or the WebView has been posted. Returns false
	 * when any step throws, such as startActivity finding no handler.
	 */
	public static boolean createVideoIntent(Activity currentActivity, String developerKey, String videoID, int startTimeMillis,
			boolean autoplay, boolean lightboxMode, boolean quitOnVideoEnd)
	{
		boolean result = false;

		try
		{
			Log.i("BHVRYoutubePlugin", "YoutubeServiceManager called createVideoIntent with : " + currentActivity.toString() +
					", " + videoID + ", " + startTimeMillis + ", " + autoplay + ", "
					+ lightboxMode);
			
			Intent youtubeIntent = null;
			// Without the YouTube app, every intent route is skipped and the WebView is used
			// directly.
			if (YouTubeIntents.isYouTubeInstalled(currentActivity))
			{
				Log.i("BHVRYoutubePlugin", "isYouTubeInstalled true.");
				// Any result other than SUCCESS falls through to the app's own intents instead of
				// failing.
				if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(currentActivity) == YouTubeInitializationResult.SUCCESS)
				{
					Log.i("BHVRYoutubePlugin", "isYouTubeApiServiceAvailable: Using createVideoIntent");
					youtubeIntent = YouTubeStandalonePlayer.createVideoIntent(currentActivity, developerKey, videoID,
							startTimeMillis, autoplay, lightboxMode);
					Log.i("BHVRYoutubePlugin", "YouTubeStandalonePlayer.createVideoIntent success! " + youtubeIntent.toString());
					currentActivity.startActivity(youtubeIntent);
					Log.i("BHVRYoutubePlugin", "startActivity success!");
					result = true;
				}
				else if (YouTubeIntents.canResolvePlayVideoIntentWithOptions(currentActivity))
				{
					Log.i("BHVRYoutubePlugin", "canResolvePlayVideoIntentWithOptions: Using createPlayVideoIntentWithOptions");
					// Lightbox mode is passed inverted as the fullscreen flag, so lightboxMode
					// true opens the video without fullscreen. This is the only route that uses
					// quitOnVideoEnd.
					youtubeIntent = YouTubeIntents.createPlayVideoIntentWithOptions(currentActivity, videoID, !lightboxMode, quitOnVideoEnd);
					Log.i("BHVRYoutubePlugin", "YouTubeIntents.createPlayVideoIntentWithOptions success! " + youtubeIntent.toString());
					currentActivity.startActivity(youtubeIntent);
					Log.i("BHVRYoutubePlugin", "startActivity success!");
					result = true;
				}
				else if (YouTubeIntents.canResolvePlayVideoIntent(currentActivity))
				{
					Log.i("BHVRYoutubePlugin", "canResolvePlayVideoIntent: Using createPlayVideoIntent");
					// This route drops every option and names only the video.
					youtubeIntent = YouTubeIntents.createPlayVideoIntent(currentActivity, videoID);
					Log.i("BHVRYoutubePlugin", "YouTubeIntents.createPlayVideoIntent success! " + youtubeIntent.toString());
					currentActivity.startActivity(youtubeIntent);
					Log.i("BHVRYoutubePlugin", "startActivity success!");
					result = true;
				}
				else
				{
					result = UseWebView(currentActivity, videoID);
				}
			}
			else
			{
				result = UseWebView(currentActivity, videoID);
			}

		}
		catch (Exception e)
		{
			Log.i("BHVRYoutubePlugin", "Exception occurred: " + e.getMessage());

			result = false;
		}
		
		return result;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private static boolean UseWebView(Activity currentActivity, String videoID)
	{
		Log.i("BHVRYoutubePlugin", "Last resort: Using Webview");
		
		// runOnUiThread lets this method be called from any thread, since the WebView must be
		// created and attached on the UI thread.
		currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				WebView myWebView = new WebView(currentActivity);
				WebSettings webSettings = myWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				myWebView.loadUrl("https://www.youtube.com/watch?v=" +videoID);
				currentActivity.addContentView(myWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
		
		// Returns true as soon as the load is posted, before the page loads. The WebView fills the
		// activity's content, above the views already there.
		return true;
	}
}
