// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the Achievement items a load returned.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

public final class AchievementBuffer extends DataBuffer<Achievement> {
    public AchievementBuffer(Achievement... items) {
        super(items);
    }
}
