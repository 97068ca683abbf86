// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): a real-time multiplayer room.
package com.google.android.gms.games.multiplayer.realtime;

public interface Room {
}
