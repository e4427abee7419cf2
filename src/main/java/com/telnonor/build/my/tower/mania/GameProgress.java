/*
 * Holds the player's progress: per-mode high scores, achievement flags, completion count, and the
 * sound, rating and games-services sign-in flags. It is a lazily created singleton whose
 * constructor loads every value from Prefs. Each setter writes its value straight back to Prefs,
 * so memory and storage stay in step. Score submission and achievement unlocks are handed on to
 * the running TowerManiaGame instance.
 */
package com.telnonor.build.my.tower.mania;

import com.gamekit.core.Prefs;
import com.gamekit.core.ProgressBase;
import com.telnonor.build.my.tower.mania.controller.AdController;

/**
 * A game progress saves the achievements, high scores and settings.
 */
public final class GameProgress extends ProgressBase {

    static {
        // Runs once when the class is initialised, so configureIdentity happens before any
        // instance or static member of this class is used.
        TowerManiaGame.configureIdentity();
    }

    /**
     * Null until the first getInstance call; createInstance replaces it with a fresh object that
     * re-reads Prefs.
     */
    private static GameProgress instance;
    /**
     * Two rows of four flags, each stored under ACH_COMP<row>_<col>; for example, row 1, column 3
     * is read from ACH_COMP1_3.
     */
    public boolean[][] achievementCompleted = new boolean[2][4];
    /**
     * One score per mode index, stored under HIGHSCORE0 and HIGHSCORE1.
     */
    public long[] highScores = new long[2];

    public int[] levelRewards = {50, 100, 200, 500};
    public AdController gameModel = new AdController();

    public int currentMode;

    boolean signedInToGpgs;

    private GameProgress() {
        // binds the static accessors below to this game's preferences
        new Prefs(prefsName);
        rated = Prefs.getBoolean("RATED", false);
        // Both sound flags come from one key that defaults to true.
        soundOn = canPlaySound = Prefs.getBoolean("CAN_PLAY_SOUND", true);
        completionCount = Prefs.getInt("NO_OF_COMPLETION");
        currentMode = Prefs.getInt("CURRENT_MODE");
        for (int i = 0; i < highScores.length; i++) {
            highScores[i] = Prefs.getLong("HIGHSCORE" + i);
        }

        for (int i = 0; i < achievementCompleted.length; i++) {
            for (int j = 0; j < achievementCompleted[i].length; j++) {
                achievementCompleted[i][j] = Prefs.getBoolean("ACH_COMP" + i + "_" + j, false);
            }

        }

        signedInToGpgs = Prefs.getBoolean("LOG_IN_GPGS", false);
    }

    public static GameProgress getInstance() {
        if (instance == null) {
            createInstance();
        }

        return instance;
    }

    public static void createInstance() {
        instance = new GameProgress();
    }

    public final void signInToGpgs() {
        signedInToGpgs = true;
        Prefs.putBoolean("LOG_IN_GPGS", signedInToGpgs);
    }


    public static void setFirstRun(boolean isFirstRun) {
        // Stores the value in the inherited online flag, which shouldShowRatePrompt reads;
        // PlatformBridge passes the current connectivity here.
        online = isFirstRun;
    }

    public static void setSoundEnabled(boolean soundEnabled) {
        canPlaySound = soundEnabled;
        soundOn = canPlaySound;
        Prefs.putBoolean("CAN_PLAY_SOUND", canPlaySound);
    }

    public static boolean shouldShowRatePrompt() {
        // For example, online, not rated, not blocked and 6 completions gives true; with 5
        // completions it gives false.
        return online && !rated && !ratePromptBlocked && completionCount > 5;
    }

    public static void markRated() {
        rated = true;
        Prefs.putBoolean("RATED", rated);
    }

    public static void incrementCompletions() {
        completionCount++;
        Prefs.putInt("NO_OF_COMPLETION",
                completionCount);
    }

    public final void submitHighScore(int killCount) {

        // The argument is used both as the highScores index and as the leaderboard index, so it
        // must be 0 or 1.
        TowerManiaGame.instance.submitScore(killCount, highScores[killCount]);

    }

    /** Submits each mode's high score to its leaderboard. */
    public final void submitScores() {
        for (int i = 0; i < highScores.length; i++) {
            submitHighScore(i);
        }
    }

    public final long getCurrentHighScore() {
        // currentMode comes from Prefs and must be 0 or 1, or the array lookup throws.
        return highScores[currentMode];
    }

    public static void unlockAchievement(int i) {

        TowerManiaGame.instance.unlockAchievement(i);

    }
}
