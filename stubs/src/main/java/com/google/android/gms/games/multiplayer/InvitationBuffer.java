// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the Invitation items a load returned.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataBuffer;

public final class InvitationBuffer extends DataBuffer<Invitation> {
    public InvitationBuffer(Invitation... items) {
        super(items);
    }
}
