// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): a listener the service calls.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationsLoadedListener {
    void onInvitationsLoaded(int statusCode, InvitationBuffer buffer);
}
