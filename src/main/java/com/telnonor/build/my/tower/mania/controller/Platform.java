/*
 * The set of calls the game makes to the device, implemented by the bridge the launcher hands to
 * TowerManiaGame. Game code reaches stores, ads, sharing and game services only through these
 * methods.
 */
package com.telnonor.build.my.tower.mania.controller;

import com.framework.ads.AdManager;
import com.framework.core.Sharing;
import com.gamekit.ads.PromotedApp;

/**
 * What the game asks of the device it runs on: stores, ads, sharing and game services.
 */
public interface Platform {
    void initialize();

    void showGbFull();

    void exitGame();

    void hideGameBanner();

    void setGameBannerVisible(boolean visible);

    void openGame(String name);

    /**
     * Returns whether rating went through; RatePrompt marks the game as rated only on true.
     */
    boolean rateApp();

    boolean likeOnFacebook();

    void hideBanner();

    /**
     * TowerManiaGame always passes an empty place.
     */
    void setBannerVisible(boolean visible, String place);

    /**
     * adIndex comes from AdController's counter and keeps growing, so the implementation maps it
     * to a source itself.
     */
    void showInterstitial(int adIndex);

    void submitScore(int leaderboard, long score);

    void unlockAchievement(int ach);

    void showLeaderboard(int leaderboard);

    void showAchievements();

    void share(Sharing.Channel network, String message, String subject);

    void onAdServed(AdManager.AdType source, String packageName);

    void onAdClicked(AdManager.AdType source, PromotedApp redirectionTarget);

    void onAdFailedToLoad(AdManager.AdType source, String packageName);

    boolean isAppInstalled(String packageName);

    boolean openPromotedGame(AdManager.AdType source, PromotedApp app);

    void setPlusOneVisible(boolean visible);
}
