// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the LeaderboardScore items a load returned.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

public final class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore> {
    public LeaderboardScoreBuffer(LeaderboardScore... items) {
        super(items);
    }
}
