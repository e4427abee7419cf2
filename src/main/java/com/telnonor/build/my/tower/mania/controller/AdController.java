/*
 * Game-side ad hooks that turn game events into Platform calls. The platform is read from
 * TowerManiaGame.instance when a controller is built, so the game must exist first.
 */
package com.telnonor.build.my.tower.mania.controller;

import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.TowerManiaGame;

/**
 * The game's side of the ads: banners, the interstitial rotation and the exit.
 */
public final class AdController {
    /** The next interstitial's index; the platform rotates through its sources by it. */
    private static int interstitialIndex;

    public GameProgress game;
    public Platform platform = TowerManiaGame.instance.platform;
    /**
     * Only recorded here; setBannerVisible does not itself show or hide anything.
     */
    public boolean bannerVisible;

    public void setBannerVisible(boolean visible) {
        bannerVisible = visible;
    }

    public void exitGame() {
        platform.exitGame();
    }

    public static void showInterstitial() {
        // Post-increment means the first call passes 0 and the next passes 1; the counter is
        // static, so one sequence runs for the whole process across all controllers.
        GameProgress.getInstance().gameModel.platform.showInterstitial(interstitialIndex++);
    }

    /** A round ended without an interstitial: the house fullscreen ad gets its turn. */
    public void onFrame() {
        platform.showGbFull();
    }

    /** The player left a round for the menu. */
    public void onLeaveGame() {
        showInterstitial();
    }
}
