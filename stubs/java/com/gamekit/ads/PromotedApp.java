/*
 * Stand-in for the game kit's house ads (no ad server here): a promoted game.
 */
package com.gamekit.ads;

public final class PromotedApp {
    public String packageName;
}
