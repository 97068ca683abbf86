// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): a game, as the service describes it.
package com.google.android.gms.games;

public class Game {
    private final String applicationId;
    private final String displayName;
    private final String description;
    private final String developerName;

    public Game(String applicationId, String displayName, String description, String developerName) {
        this.applicationId = applicationId;
        this.displayName = displayName;
        this.description = description;
        this.developerName = developerName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getDeveloperName() {
        return developerName;
    }
}
