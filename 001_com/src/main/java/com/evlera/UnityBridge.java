/*
 * Relays Google Play Games callbacks to Unity. The load and update callbacks turn games, players,
 * leaderboards, scores, achievements or cloud-save results into a JSON string and pass it to
 * UnitySendMessage under a method name such as PlayersLoaded. Player image URIs seen at sign-in
 * and in player loads are cached in static maps keyed by player ID. DoLoadPlayerImage reads those
 * maps to start an ImageManager load, and onImageLoaded maps the URI back to a player, writes a
 * PNG to app-private storage and reports the result. Cloud-save data and conflicts are written to
 * private files as well, and Unity receives only slot, status and version values.
 */
package com.evlera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.GameBuffer;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.OnGamesLoadedListener;
import com.google.android.gms.games.OnPlayersLoadedListener;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * One object, reached through GetInstance, is the listener for every interface listed here; the
 * image caches are static, so they are shared no matter which instance touches them.
 */
public class UnityBridge
	implements	OnScoreSubmittedListener, 
				OnPlayersLoadedListener,
				OnLeaderboardScoresLoadedListener, 
				OnAchievementUpdatedListener,
				RoomUpdateListener,
				OnAchievementsLoadedListener, 
				OnGamesLoadedListener, 
				GameHelper.GameHelperListener, 
				OnInvitationReceivedListener,
				OnInvitationsLoadedListener, 
				OnLeaderboardMetadataLoadedListener,
				GooglePlayServicesClient.ConnectionCallbacks,
				GooglePlayServicesClient.OnConnectionFailedListener, 
				ImageManager.OnImageLoadedListener,
				OnStateLoadedListener
{

	/**
	 * Set on the first GetInstance call and never cleared.
	 */
	private static UnityBridge mInstance;
	private static ImageManager m_ImageManager = null;
	/**
	 * Player IDs whose last seen icon or hi-res URI was null. DoLoadPlayerImage uses these lists
	 * to tell "no picture set" apart from "player not loaded yet".
	 */
	private static ArrayList<String> m_PlayerIconImageMissingUri = new ArrayList<String>();
	private static ArrayList<String> m_PlayerHiResImageMissingUri = new ArrayList<String>();
	/**
	 * Last non-null icon and hi-res URI per player ID, filled by UpdatePlayerImageUri and read by
	 * DoLoadPlayerImage and onImageLoaded.
	 */
	private static HashMap<String, Uri> m_PlayerIconImageUriDictionary = new HashMap<String, Uri>();
	private static HashMap<String, Uri> m_PlayerHiResImageUriDictionary = new HashMap<String, Uri>();

	/**
	 * Creates the instance on the first call and hands back that same instance on every later
	 * call.
	 */
	public static UnityBridge GetInstance()
	{
		if(UnityBridge.mInstance == null)
			UnityBridge.mInstance = new UnityBridge();

		return UnityBridge.mInstance;
	}
	
	/**
	 * Built from UnityPlayer.currentActivity on the first image request, so that activity must
	 * exist by then; later calls reuse the same manager.
	 */
	private static ImageManager GetImageManager()
	{
		if(UnityBridge.m_ImageManager == null)
		{
			UnityBridge.m_ImageManager = ImageManager.create(UnityPlayer.currentActivity);
		}
		
		return UnityBridge.m_ImageManager;
	}

	/**
	 * Every message goes to the Unity object named GoogleGamesManager, with a_MethodName as the
	 * method to call there. A null message is sent as an empty string, which is why the sign-in
	 * callbacks can pass null.
	 */
	public static void UnitySendMessage(String a_MethodName, String a_Message)
	{
		if (a_Message == null)
		{
			a_Message = "";
		}
		UnityPlayer.UnitySendMessage("GoogleGamesManager", a_MethodName, a_Message);
	}

	/**
	 * The three log helpers share one tag, so all bridge output can be filtered together in
	 * logcat.
	 */
	public static void Log(String a_Message)
	{
		Log.i("BFS_GooglePlayGameServices", a_Message);
	}
	
	public static void LogWarning(String a_Message)
	{
		Log.w("BFS_GooglePlayGameServices", a_Message);
	}

	public static void LogError(String a_Error)
	{
		Log.e("BFS_GooglePlayGameServices", a_Error);
	}

	@Override
	public void onSignInFailed()
	{
		UnitySendMessage("SignInFailed", null);
	}

	@Override
	public void onSignInSucceeded() 
	{
		// The current player's image URIs are cached before Unity hears of the sign-in, so a
		// DoLoadPlayerImage call made in response can find them. If there is no helper, no client
		// or no connection, the caching is skipped, but SignInSucceeded is still sent.
		if(GameHelper.mInstance != null)
		{
			if(GameHelper.mInstance.mGamesClient != null)
			{
				if(GameHelper.mInstance.mGamesClient.isConnected())
				{
					Player currentPlayer = GameHelper.mInstance.mGamesClient.getCurrentPlayer();
					UpdatePlayerImageUri(currentPlayer);
				}
			}
		}
		
		UnitySendMessage("SignInSucceeded", null);
	}

	public void onSignedOut() 
	{
		UnitySendMessage("SignedOut", null);
	}

	/**
	 * These connection and invitation callbacks do nothing. Sign-in state reaches Unity only
	 * through onSignInSucceeded, onSignInFailed and onSignedOut.
	 */
	@Override
	public void onConnected(Bundle connectionHint) 
	{
	}

	@Override
	public void onDisconnected() 
	{
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
	}

	@Override
	public void onInvitationReceived(Invitation invitation) 
	{
	}

	@Override
	public void onInvitationRemoved(String invitationId) 
	{
	}

	@Override
	public void onInvitationsLoaded(int statusCode, InvitationBuffer buffer) 
	{
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onGamesLoaded(int statusCode, GameBuffer buff)
	{
		// Entries are gathered first, and the buffer is closed only after every one has been
		// turned into JSON, since they read from the buffer's data. An empty buffer gives an empty
		// games array next to statusCode.
		ArrayList<Game> gameList = new ArrayList<Game>();
		
		int gameBuffLength = buff.getCount();
		for(int i = 0; i < gameBuffLength; i++)
		{
			Game game = buff.get(i);
			
			gameList.add(game);
		}

		JSONObject wrapper = new JSONObject();
		
		wrapper.put("statusCode", statusCode);

		JSONArray gameArray = new JSONArray();
		for(int i = 0; i < gameBuffLength; i++)
		{
			gameArray.add(JSONUtilities.ToJSON(gameList.get(i)));
		}
		buff.close();
		
		wrapper.put("games", gameArray);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("GamesLoaded", message);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPlayersLoaded(int statusCode, PlayerBuffer buff)
	{
		List<Player> playerList = new ArrayList<Player>();
		
		int playerBuffLength = buff.getCount();
		for(int i = 0; i < playerBuffLength; i++)
		{
			Player player = buff.get(i);
			// Each player's image URIs are cached while the buffer is read, so loading a player's
			// data is what lets DoLoadPlayerImage serve that player later.
			UpdatePlayerImageUri(player);
			
			playerList.add(player);
		}
		
		JSONObject wrapper = new JSONObject();
		
		wrapper.put("statusCode", statusCode);

		JSONArray playerArray = new JSONArray();
		for(int i = 0; i < playerBuffLength; i ++)
		{
			playerArray.add(JSONUtilities.ToJSON(playerList.get(i)));
		}
		buff.close();
		
		wrapper.put("players", playerArray);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("PlayersLoaded", message);
	}
	
	/**
	 * For each resolution, a null URI puts the player ID on that resolution's missing list once,
	 * with no duplicates. A non-null URI takes the ID off the list and stores or replaces the URI.
	 * A null URI leaves a stored one in place, and DoLoadPlayerImage checks the dictionary first.
	 * A null player is ignored.
	 */
	private void UpdatePlayerImageUri(Player a_Player)
	{
		if(a_Player != null)
		{
			Uri hiResImageUri = a_Player.getHiResImageUri();
			Uri iconImageUri = a_Player.getIconImageUri();

			if(hiResImageUri == null)
			{
				if(m_PlayerHiResImageMissingUri.contains(a_Player.getPlayerId()) == false)
				{
					m_PlayerHiResImageMissingUri.add(a_Player.getPlayerId());
				}
			}
			else
			{
				if(m_PlayerHiResImageMissingUri.contains(a_Player.getPlayerId()))
				{
					m_PlayerHiResImageMissingUri.remove(a_Player.getPlayerId());
				}
				
				m_PlayerHiResImageUriDictionary.put(a_Player.getPlayerId(), hiResImageUri);
			}
			
			// Same bookkeeping as the hi-res branch above, applied to the icon list and
			// dictionary.
			if(iconImageUri == null)
			{
				if(m_PlayerIconImageMissingUri.contains(a_Player.getPlayerId()) == false)
				{
					m_PlayerIconImageMissingUri.add(a_Player.getPlayerId());
				}
			}
			else
			{
				if(m_PlayerIconImageMissingUri.contains(a_Player.getPlayerId()))
				{
					m_PlayerIconImageMissingUri.remove(a_Player.getPlayerId());
				}
				
				m_PlayerIconImageUriDictionary.put(a_Player.getPlayerId(), iconImageUri);
			}
		}
	}

	@Override
	public void onImageLoaded(Uri a_Uri, Drawable a_Drawable, boolean isRequestedDrawable) 
	{
		// The hi-res dictionary is searched first, so a Uri object stored under both resolutions
		// is reported as hi-res.
		String playerId = null;
		boolean isHiResImage = false;

		for(Map.Entry<String, Uri> playerCacheEntry : m_PlayerHiResImageUriDictionary.entrySet())
		{
			// Values are compared with ==, by reference and not with equals(), so only the very
			// Uri instance held in the dictionary matches.
			if(playerCacheEntry.getValue() == a_Uri)
			{
				playerId = playerCacheEntry.getKey();
				isHiResImage = true;
				break;
			}
		}
		
		if(playerId == null)
		{
			for(Map.Entry<String, Uri> playerCacheEntry : m_PlayerIconImageUriDictionary.entrySet())
			{
				if(playerCacheEntry.getValue() == a_Uri)
				{
					playerId = playerCacheEntry.getKey();
					isHiResImage = false;
					break;
				}
			}
		}
		
		// An unmatched URI is only logged; no failure message reaches Unity for it, because there
		// is no player ID to put in one.
		if(playerId == null)
		{
			LogError("Player ID could not be found for uri [" + a_Uri + "].");
		}
		else
		{
			// A null drawable becomes a null bitmap, which SendImageToUnity reports as
			// PlayerImageLoadFailed.
			Bitmap bitmap = DrawableToBitmap(a_Drawable);
			SendImageToUnity(playerId, isHiResImage, bitmap);
		}
	}

	private static Bitmap DrawableToBitmap(Drawable a_Drawable)
	{
		Bitmap bitmap = null;

		// A BitmapDrawable hands back its own bitmap without drawing. Any other drawable is
		// rendered into a new ARGB_8888 bitmap at its intrinsic size, so it needs a positive
		// intrinsic width and height; createBitmap throws for a size of zero or less. A null drawable,
		// which the image manager hands back for a failed load, gives a null bitmap.
		if (a_Drawable == null)
		{
			return null;
		}

		if (a_Drawable instanceof BitmapDrawable) 
		{
			BitmapDrawable bitmapDrawable = (BitmapDrawable) a_Drawable;

			return bitmapDrawable.getBitmap();
		}

		bitmap = Bitmap.createBitmap(a_Drawable.getIntrinsicWidth(), a_Drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		a_Drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		a_Drawable.draw(canvas);
		
		return bitmap;
	}
	
	/**
	 * Encodes the bitmap as PNG and writes it to app-private storage. PNG is lossless, so the
	 * quality of 100 has no effect. For player p1 the hi-res file is GPG_HIRES_p1.png and the icon
	 * file is GPG_ICON_p1.png, and a later load of the same player and resolution overwrites that
	 * file.
	 */
	private static void SendImageToUnity(String a_PlayerId, boolean a_IsHiResImage, Bitmap a_Bitmap)
	{
		// A null bitmap here comes from a null drawable passed to onImageLoaded.
		if(a_PlayerId == null || a_Bitmap == null)
		{
			SendImageFailedToUnity(a_PlayerId, "Player ID or Bitmap is null");
			return;
		}
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		a_Bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		String fileName = new StringBuilder()
			.append("GPG_")
			.append(a_IsHiResImage ? "HIRES" : "ICON")
			.append("_")
			.append(a_PlayerId)
			.append(".png")
			.toString();

		// Any exception from opening or writing is logged and turned into PlayerImageLoadFailed
		// carrying the exception text. In that case the success message is not sent.
		try (FileOutputStream fos = UnityPlayer.currentActivity.openFileOutput(fileName, Context.MODE_PRIVATE))
		{
			fos.write(byteArray);
		} 
		catch(Exception e) 
		{
			LogError("Exception saving file to [" + fileName + "] - error is:\n" + e.toString());
			SendImageFailedToUnity(a_PlayerId, e.toString());
			return;
		}

		// The success message carries no path, only playerId and isHiRes, the two values the file
		// name is built from.
		JSONObject wrapper = new JSONObject();

		wrapper.put("playerId", a_PlayerId);
		wrapper.put("isHiRes", a_IsHiResImage);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("PlayerImageLoadSucceeded", message);
	}
	
	/**
	 * Sends playerId, passed through as given, and errorMessage under PlayerImageLoadFailed.
	 */
	private static void SendImageFailedToUnity(String a_PlayerId, String a_Error)
	{
		JSONObject wrapper = new JSONObject();
		
		wrapper.put("playerId", a_PlayerId);
		wrapper.put("errorMessage", a_Error);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("PlayerImageLoadFailed", message);
	}
	
	/**
	 * Failures are reported at once, while a found URI starts a load whose result comes back later
	 * through this object's onImageLoaded. Example: after a player load where p1 had an icon URI
	 * but no hi-res URI, a hi-res request for p1 fails with the no-profile-picture message, and an
	 * icon request starts a load. An ID that was never loaded gives the not-loaded-yet message.
	 */
	public void DoLoadPlayerImage(String a_PlayerId, boolean a_LoadHiResImage)
	{
		Uri photoUri = null;
		
		if(a_LoadHiResImage)
		{
			if(m_PlayerHiResImageUriDictionary.containsKey(a_PlayerId))
			{
				photoUri = m_PlayerHiResImageUriDictionary.get(a_PlayerId);
			}
		}
		else
		{
			if(m_PlayerIconImageUriDictionary.containsKey(a_PlayerId))
			{
				photoUri = m_PlayerIconImageUriDictionary.get(a_PlayerId);
			}
		}
		
		if(photoUri == null)
		{
			boolean imageMissing = false;
			if(a_LoadHiResImage)
			{
				if(m_PlayerHiResImageMissingUri.contains(a_PlayerId))
				{
					imageMissing = true;
				}
			}
			else
			{
				if(m_PlayerIconImageMissingUri.contains(a_PlayerId))
				{
					imageMissing = true;
				}
			}
			
			if(imageMissing)
			{
				SendImageFailedToUnity(a_PlayerId, "Player has not set a profile picture.");
			}
			else
			{
				SendImageFailedToUnity(a_PlayerId, "Player data has not been loaded yet. Load their player data before requesting their image.");
			}
		}
		else
		{
			ImageManager imageManager = UnityBridge.GetImageManager();
			imageManager.loadImage(this, photoUri);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onLeaderboardScoresLoaded(int statusCode, Leaderboard leaderboard, LeaderboardScoreBuffer scoreBuff) 
	{
		// The score buffer is registered with GameHelper and, unlike the other loaded buffers, is
		// not closed here. The index GameHelper returns is sent to Unity as scoreBufferIndex.
		int scoreBuffIndex = GameHelper.AddNewLeaderboardScoreBuffer(scoreBuff);
		
		List<LeaderboardScore> scoreList = new ArrayList<LeaderboardScore>();
		int scoreValuesLength = scoreBuff.getCount();

		for(int i = 0; i < scoreValuesLength; i++)
		{
			LeaderboardScore score = scoreBuff.get(i);
			scoreList.add(score);
		}
		
		JSONObject wrapper = new JSONObject();

		wrapper.put("statusCode", statusCode);

		// The single leaderboard is still wrapped in an array under leaderboards, the same key
		// that onLeaderboardMetadataLoaded uses for its list.
		JSONArray leaderboardArray = new JSONArray();
		leaderboardArray.add(JSONUtilities.ToJSON(leaderboard));
		wrapper.put("leaderboards", leaderboardArray);

		JSONArray scoreArray = new JSONArray();
		for(int i = 0; i < scoreValuesLength; i ++)
		{
			scoreArray.add(JSONUtilities.ToJSON(scoreList.get(i)));
		}
		wrapper.put("scores", scoreArray);

		wrapper.put("scoreBufferIndex", scoreBuffIndex);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("LeaderboardScoresLoaded", message);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onScoreSubmitted(int statusCode, SubmitScoreResult result) 
	{
		JSONObject wrapper = new JSONObject();

		wrapper.put("statusCode", statusCode);
		wrapper.put("result", JSONUtilities.ToJSON(result));

		String message = wrapper.toJSONString();
		
		UnitySendMessage("ScoreSubmitted", message);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLeaderboardMetadataLoaded(int statusCode, LeaderboardBuffer leaderboardBuffer) 
	{
		// Same order as onGamesLoaded: gather the entries, convert all of them, then close the
		// buffer. The leaderboards array gets one entry per buffer entry.
		List<Leaderboard> leaderboardList = new ArrayList<Leaderboard>();

		int leaderboardValuesLength = leaderboardBuffer.getCount();
		for(int i = 0; i < leaderboardValuesLength; i++)
		{
			Leaderboard leaderboard = leaderboardBuffer.get(i);
			leaderboardList.add(leaderboard);
		}

		JSONObject wrapper = new JSONObject();

		wrapper.put("statusCode", statusCode);

		JSONArray leaderboardArray = new JSONArray();
		for(int i = 0; i < leaderboardValuesLength; i ++)
		{
			leaderboardArray.add(JSONUtilities.ToJSON(leaderboardList.get(i)));
		}
		leaderboardBuffer.close();
		wrapper.put("leaderboards", leaderboardArray);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("LeaderboardMetadataLoaded", message);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAchievementUpdated(int statusCode, String achievementId) 
	{
		JSONObject wrapper = new JSONObject();
		
		wrapper.put("statusCode", statusCode);
		wrapper.put("achievementId", achievementId);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("AchievementUpdated", message);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) 
	{
		// Achievements follow the same order, with the buffer closed only after every entry has
		// been converted to JSON.
		List<Achievement> achievementList = new ArrayList<Achievement>();
		
		int achievementCount = achievementBuffer.getCount();
		for(int i = 0; i < achievementCount; i++)
		{
			Achievement achievement = achievementBuffer.get(i);			
			achievementList.add(achievement);
		}
	
		JSONObject wrapper = new JSONObject();

		wrapper.put("statusCode", statusCode);

		JSONArray achievementArray = new JSONArray();
		for(int i = 0; i < achievementCount; i++)
		{
			achievementArray.add(JSONUtilities.ToJSON(achievementList.get(i)));
		}
		achievementBuffer.close();
		wrapper.put("achievements", achievementArray);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("AchievementsLoaded", message);
	}

	/**
	 * The room callbacks only write to the log; nothing about real-time rooms is forwarded to
	 * Unity.
	 */
	@Override
	public void onJoinedRoom(int statusCode, Room room) 
	{
		Log("On Joined Room with statusCode = [" + statusCode + "], room = [" + room + "].");
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) 
	{
		Log("On Left Room with statusCode = [" + statusCode + "], roomId = [" + roomId + "].");
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) 
	{
		Log("On Room Connected with statusCode = [" + statusCode + "], room = [" + room + "].");
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) 
	{
		Log("On Room Created with statusCode = [" + statusCode + "], room = [" + room + "].");
	}


	@Override
	public void onStateConflict(int a_SlotIndex, String a_ResolvedVersion, byte[] a_LocalData, byte[] a_ServerData) 
	{
		// For slot 2 and resolved version "v7" the files are "GPG_CloudSave_Conflict_2_v7_local"
		// and "GPG_CloudSave_Conflict_2_v7_server". Both writes share one try, so if the local
		// write throws, the server file is not written. Either failure sends CloudLoadFailed for the
		// slot in place of the conflict.
		String fileName = "GPG_CloudSave_Conflict_" + a_SlotIndex + "_" + a_ResolvedVersion + "_";

		try {
			try (FileOutputStream fos = UnityPlayer.currentActivity.openFileOutput(fileName + "local", Context.MODE_PRIVATE)) {
				fos.write(a_LocalData);
			}

			try (FileOutputStream fos = UnityPlayer.currentActivity.openFileOutput(fileName + "server", Context.MODE_PRIVATE)) {
				fos.write(a_ServerData);
			}
		} catch(Exception e) {
			LogError("Exception saving file to [" + fileName + "] local / server - error is:\n" + e.toString());
			// Passing null data is harmless because onStateLoaded's failure branch returns before
			// a_Data is read, so the conflict message is replaced by the failure message.
			onStateLoaded(GamesClient.STATUS_INTERNAL_ERROR, a_SlotIndex, null);
			return;
		}

		// The message carries only saveSlotIndex and resolvedVersion; the local and server bytes
		// stay in the two files written above.
		JSONObject wrapper = new JSONObject();
		
		wrapper.put("saveSlotIndex", a_SlotIndex);
		wrapper.put("resolvedVersion", a_ResolvedVersion);

		String message = wrapper.toJSONString();

		UnitySendMessage("CloudStateConflict", message);
	}


	@Override
	public void onStateLoaded(int a_StatusCode, int a_SlotIndex, byte[] a_Data) 
	{
		// Any status other than STATUS_OK, including the STATUS_INTERNAL_ERROR passed by the
		// write-failure paths, sends CloudLoadFailed with the status and slot and writes nothing.
		// a_Data may therefore be null when this branch is taken.
		if (a_StatusCode != GamesClient.STATUS_OK)
		{
			JSONObject wrapper = new JSONObject();

			wrapper.put("statusCode", a_StatusCode);		
			wrapper.put("saveSlotIndex", a_SlotIndex);

			String message = wrapper.toJSONString();
			
			UnitySendMessage("CloudLoadFailed", message);
			
			return;
		}

		// For slot 3 the file is "GPG_CloudSave_3". MODE_PRIVATE replaces an existing file of that
		// name. A failed write goes through the failure branch above with STATUS_INTERNAL_ERROR.
		String fileName = "GPG_CloudSave_" + a_SlotIndex;

		try (FileOutputStream fos = UnityPlayer.currentActivity.openFileOutput(fileName, Context.MODE_PRIVATE))
		{
			fos.write(a_Data);
		}
		catch(Exception ex)
		{
			LogError("Exception saving file to [" + fileName + "] - error is:\n" + ex.toString());
			onStateLoaded(GamesClient.STATUS_INTERNAL_ERROR, a_SlotIndex, null);
			return;
		}

		// The data itself is not sent. The message holds the status, always STATUS_OK at this
		// point, and the slot, while the bytes sit in that slot's file.
		JSONObject wrapper = new JSONObject();
		
		wrapper.put("statusCode", a_StatusCode);		
		wrapper.put("saveSlotIndex", a_SlotIndex);

		String message = wrapper.toJSONString();
		
		UnitySendMessage("CloudLoadSucceeded", message);
	}
}
