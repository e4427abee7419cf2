// Stand-in for Play Games' API, which is not here. Nothing is sent anywhere: scores and unlocks
// are kept in lists, and the screens Play Games would show are plain Intents whose action names
// what they show, with the id as an extra.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Games {
    public static final String ACTION_SHOW_LEADERBOARD = "games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "games.SHOW_ALL_LEADERBOARDS";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "games.LEADERBOARD_ID";

    public static final LeaderboardCalls Leaderboards = new LeaderboardCalls();
    public static final AchievementCalls Achievements = new AchievementCalls();

    private Games() {
    }

    public static final class LeaderboardCalls {
        /** Each submitted score as "leaderboardId=score", in order. */
        public final List<String> submitted = new CopyOnWriteArrayList<String>();

        /**
         * The client argument is never read here or in the calls below, so they work while it is
         * not connected; Play Games throws an IllegalStateException for a disconnected client.
         */
        public final void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            submitted.add(leaderboardId + "=" + score);
        }

        public final Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public final Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
        }
    }

    public static final class AchievementCalls {
        /** Each unlocked achievement id, in order. */
        public final List<String> unlocked = new CopyOnWriteArrayList<String>();

        public final void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }

        public final Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }
}
