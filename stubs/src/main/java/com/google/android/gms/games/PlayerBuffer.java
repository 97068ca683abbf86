// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the Player items a load returned.
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;

public final class PlayerBuffer extends DataBuffer<Player> {
    public PlayerBuffer(Player... items) {
        super(items);
    }
}
