// Stand-in for Google Play games services (a sign-in service and game server, not rebuilt): an achievement and the player's progress on it.
package com.google.android.gms.games.achievement;

public class Achievement {
    private final String achievementId;
    private final String name;
    private final String description;
    private final int type;
    private final int state;

    public Achievement(String achievementId, String name, String description, int type, int state) {
        this.achievementId = achievementId;
        this.name = name;
        this.description = description;
        this.type = type;
        this.state = state;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
