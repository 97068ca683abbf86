// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the outcome of a score submission.
package com.google.android.gms.games.leaderboard;

public class SubmitScoreResult {
    private final String leaderboardId;
    private final String playerId;
    private final int statusCode;

    public SubmitScoreResult(String leaderboardId, String playerId, int statusCode) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
        this.statusCode = statusCode;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
