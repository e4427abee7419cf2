/*
 * Stand-in for the game kit the game was written against (not available): the game's
 * preferences, kept by libGDX, so they survive a restart of the app.
 */
package com.gamekit.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs {
    protected static Preferences preferences;

    /** Binds the static accessors to the preferences of that name. */
    public Prefs(String name) {
        if (name != null) {
            preferences = Gdx.app.getPreferences(name);
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key) {
        return preferences.getInteger(key);
    }

    public static long getLong(String key) {
        return preferences.getLong(key);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
        preferences.flush();
    }

    public static void putInt(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }
}
