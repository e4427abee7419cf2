/*
 * Stand-in for the game kit the game was written against (not available): the game-services
 * ids, read from an internal file whose first line holds the leaderboard ids and whose second
 * line holds the achievement ids, separated by spaces.
 */
package com.gamekit.core;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;
import java.util.List;

public final class AchievementData {
    public final List<String> leaderboardIds;
    public final List<String> achievementIds;

    public AchievementData(String path) {
        String[] lines = Gdx.files.internal(path).readString("UTF-8").split("\n");
        leaderboardIds = Arrays.asList(lines[0].trim().split(" +"));
        achievementIds = Arrays.asList(lines[1].trim().split(" +"));
    }
}
