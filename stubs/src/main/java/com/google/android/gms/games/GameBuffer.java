// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the Game items a load returned.
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;

public final class GameBuffer extends DataBuffer<Game> {
    public GameBuffer(Game... items) {
        super(items);
    }
}
