/*
 * Stand-in for the game framework the screens were written against (not available): the same
 * preference store as com.gamekit.core.Prefs, under the framework's names.
 */
package com.framework.core;

public final class Prefs extends com.gamekit.core.Prefs {

    private Prefs() {
        super(null);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, long value) {
        preferences.putLong(key, value);
        preferences.flush();
    }
}
