/*
 * Each overload copies a fixed set of getters into a new JSONObject under fixed key names, which
 * UnityBridgeTest checks as exact key sets. The score overload nests its holder by calling the
 * Player overload. Values are put exactly as the getters return them, with no null checks, so a
 * null argument throws at its first getter.
 */
package com.evlera;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

import org.json.simple.JSONObject;

/**
 * Turns the games service's objects into the JSON objects that UnityBridge sends to Unity.
 */
@SuppressWarnings("unchecked")
public class JSONUtilities
{
	/**
	 * Only the id and the display name are written.
	 */
	public static JSONObject ToJSON(Player a_Player)
	{
		JSONObject json = new JSONObject();

		json.put("playerId", a_Player.getPlayerId());
		json.put("displayName", a_Player.getDisplayName());

		return json;
	}

	public static JSONObject ToJSON(Game a_Game)
	{
		JSONObject json = new JSONObject();

		json.put("applicationId", a_Game.getApplicationId());
		json.put("displayName", a_Game.getDisplayName());
		json.put("description", a_Game.getDescription());
		json.put("developerName", a_Game.getDeveloperName());

		return json;
	}

	public static JSONObject ToJSON(Leaderboard a_Leaderboard)
	{
		JSONObject json = new JSONObject();

		json.put("leaderboardId", a_Leaderboard.getLeaderboardId());
		json.put("displayName", a_Leaderboard.getDisplayName());
		// Written as the int the leaderboard returns, not as a name. The tests pass 1 and 0
		// through unchanged.
		json.put("scoreOrder", a_Leaderboard.getScoreOrder());

		return json;
	}

	public static JSONObject ToJSON(LeaderboardScore a_Score)
	{
		JSONObject json = new JSONObject();

		// Both the numeric rank and score and their display strings are sent. json-simple writes
		// the numbers as JSON numbers, and a parser reads them back as Long, so 900 arrives as
		// 900L.
		json.put("rank", a_Score.getRank());
		json.put("displayRank", a_Score.getDisplayRank());
		json.put("rawScore", a_Score.getRawScore());
		json.put("displayScore", a_Score.getDisplayScore());
		// The holder is nested as an object, not as a string, so Unity reads scoreHolder.playerId
		// directly.
		json.put("scoreHolder", ToJSON(a_Score.getScoreHolder()));

		return json;
	}

	public static JSONObject ToJSON(SubmitScoreResult a_Result)
	{
		JSONObject json = new JSONObject();

		json.put("leaderboardId", a_Result.getLeaderboardId());
		json.put("playerId", a_Result.getPlayerId());
		// This is the submission's own status, separate from the callback status that accompanies
		// the result. In the test, a result with 5 arrives as 5 even though the callback status is
		// 0.
		json.put("statusCode", a_Result.getStatusCode());

		return json;
	}

	public static JSONObject ToJSON(Achievement a_Achievement)
	{
		JSONObject json = new JSONObject();

		json.put("achievementId", a_Achievement.getAchievementId());
		json.put("name", a_Achievement.getName());
		json.put("description", a_Achievement.getDescription());
		// Type and state go out as the ints the achievement returns. A state of 1 reads back as
		// 1L.
		json.put("type", a_Achievement.getType());
		json.put("state", a_Achievement.getState());

		return json;
	}
}
