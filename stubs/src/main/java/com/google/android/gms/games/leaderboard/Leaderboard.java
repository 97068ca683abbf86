// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): a leaderboard's metadata.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
    private final String leaderboardId;
    private final String displayName;
    private final int scoreOrder;

    public Leaderboard(String leaderboardId, String displayName, int scoreOrder) {
        this.leaderboardId = leaderboardId;
        this.displayName = displayName;
        this.scoreOrder = scoreOrder;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getScoreOrder() {
        return scoreOrder;
    }
}
