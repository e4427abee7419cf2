/*
 * The libGDX entry point: it keeps the Platform supplied by the launcher and publishes itself in a
 * static instance that other classes read. When libGDX calls create(), it opens the loading
 * screen, and it forwards score, achievement, sharing, banner and leaderboard requests to the
 * platform.
 */
package com.telnonor.build.my.tower.mania;

import com.framework.ads.AdManager;
import com.framework.core.GameApp;
import com.framework.core.ScreenManager;
import com.framework.core.Sharing;
import com.gamekit.core.ProgressBase;
import com.telnonor.build.my.tower.mania.controller.Platform;
import com.telnonor.build.my.tower.mania.menu.LoadingScreen;

/**
 * The game: starts on the loading screen and hands the game's requests to the platform.
 */
public final class TowerManiaGame extends GameApp {
    public static TowerManiaGame instance;

    public final Platform platform;

    public TowerManiaGame(Platform platform) {
        this.platform = platform;
        // Set in the constructor, so TowerManiaGame.instance is available before create() runs;
        // PlatformAdListener and AdController read it.
        instance = this;
    }

    /** Names the game's preferences. */
    public static void configureIdentity() {
        ProgressBase.prefsName = "TowerMania";
    }

    @Override
    public void create() {
        super.create();
        // The framework's own setup in super.create() runs before the first screen is set.
        ScreenManager.instance.setScreen(new LoadingScreen());
    }

    public void submitScore(int leaderboard, long score) {
        platform.submitScore(leaderboard, score);
    }

    public void unlockAchievement(int achievement) {
        platform.unlockAchievement(achievement);
    }

    public void share(Sharing.Channel network, String mode, String score) {
        // mode and score are passed on, in that order, as the platform's message and subject.
        platform.share(network, mode, score);
    }

    public void setBannerVisible(boolean visible) {
        // Always passes an empty place.
        platform.setBannerVisible(visible, "");
    }

    public void showLeaderboard(int leaderboard) {
        platform.showLeaderboard(leaderboard);
    }

    public void showAchievements() {
        platform.showAchievements();
    }

    public void showMoreGames() {
        // Goes straight to the ad framework rather than through the platform.
        AdManager.getInstance().moreGamesAd.show();
    }
}
