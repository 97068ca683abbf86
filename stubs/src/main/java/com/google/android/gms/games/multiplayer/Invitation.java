// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): an invitation to a match.
package com.google.android.gms.games.multiplayer;

public interface Invitation {
}
