// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): one score on a leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * Returns only the values it was constructed with, so nothing ties the display strings to the raw
 * numbers.
 */
public class LeaderboardScore {
    private final long rank;
    private final String displayRank;
    private final long rawScore;
    private final String displayScore;
    private final Player scoreHolder;

    public LeaderboardScore(long rank, String displayRank, long rawScore, String displayScore, Player scoreHolder) {
        this.rank = rank;
        this.displayRank = displayRank;
        this.rawScore = rawScore;
        this.displayScore = displayScore;
        this.scoreHolder = scoreHolder;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return displayRank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        return displayScore;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }
}
