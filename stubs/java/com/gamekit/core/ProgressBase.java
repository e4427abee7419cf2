/*
 * Stand-in for the game kit the game was written against (not available): the settings every
 * game's progress keeps.
 */
package com.gamekit.core;

public abstract class ProgressBase {
    /** The preferences' name, set by the game before its first progress is built. */
    public static String prefsName;
    public static boolean online;
    public static boolean rated;
    public static boolean ratePromptBlocked;
    public static boolean soundOn;
    public static boolean canPlaySound;
    public static int completionCount;
}
