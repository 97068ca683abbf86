// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): the
// games client. The host sets the device's signed-in player with setSignedInPlayer; connect() signs
// that player in, or fails with SIGN_IN_REQUIRED when none is set.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Connects synchronously: connect() copies the player from setSignedInPlayer and calls
 * onConnected, or onConnectionFailed with SIGN_IN_REQUIRED, before returning, while the real
 * client reaches the service and calls back later.
 */
public class GamesClient implements GooglePlayServicesClient {
    public static final int STATUS_OK = 0;
    public static final int STATUS_INTERNAL_ERROR = 1;

    private static Player signedInPlayer;

    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private Player currentPlayer;

    public static void setSignedInPlayer(Player player) {
        signedInPlayer = player;
    }

    private GamesClient(ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    @Override
    public void connect() {
        currentPlayer = signedInPlayer;
        if (currentPlayer == null) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        } else {
            connectionCallbacks.onConnected(null);
        }
    }

    @Override
    public void disconnect() {
        currentPlayer = null;
    }

    @Override
    public boolean isConnected() {
        return currentPlayer != null;
    }

    public Player getCurrentPlayer() {
        return currentPlayer;
    }

    public static class Builder {
        private final ConnectionCallbacks connectionCallbacks;
        private final OnConnectionFailedListener connectionFailedListener;

        /**
         * The context is ignored in this stub.
         */
        public Builder(Context context, ConnectionCallbacks connectionCallbacks,
                OnConnectionFailedListener connectionFailedListener) {
            this.connectionCallbacks = connectionCallbacks;
            this.connectionFailedListener = connectionFailedListener;
        }

        public GamesClient create() {
            return new GamesClient(connectionCallbacks, connectionFailedListener);
        }
    }
}
