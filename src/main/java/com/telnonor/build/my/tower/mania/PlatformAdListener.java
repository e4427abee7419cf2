/*
 * Forwards house-ad events from the ad framework to the game's Platform, which it reaches through
 * TowerManiaGame.instance, so a game must be constructed before any event arrives.
 */
package com.telnonor.build.my.tower.mania;

import com.framework.ads.AdManager.AdType;
import com.framework.ads.units.PlatformAd;
import com.gamekit.ads.PromotedApp;
import com.telnonor.build.my.tower.mania.controller.Platform;

/**
 * The game's side of the house-ad events: each is passed on to the platform, and a click also
 * opens the promoted game's store page.
 */
public final class PlatformAdListener implements PlatformAd.Listener {

    public PlatformAdListener(SpriteAssets assets) {
        // The events need only the platform, so the assets are not kept.
    }

    @Override
    public final void onAdServed(AdType type, String packageName) {
        TowerManiaGame.instance.platform.onAdServed(type, packageName);
    }

    @Override
    public final void onAdClicked(AdType type, PromotedApp app) {
        Platform platform = TowerManiaGame.instance.platform;
        // The click is reported before the store page is opened, and the result of
        // openPromotedGame is ignored.
        platform.onAdClicked(type, app);
        platform.openPromotedGame(type, app);
    }

    @Override
    public final void onAdFailedToLoad(AdType type, String packageName) {
        TowerManiaGame.instance.platform.onAdFailedToLoad(type, packageName);
    }
}
