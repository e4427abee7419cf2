// Stand-in for the house-ad framework: the link from the ad units to the game's platform
// (analytics, store). With no house-ad server here, nothing is served or clicked, so only
// failures are ever reported.
package com.framework.ads.units;

import com.framework.ads.AdManager;
import com.framework.core.GameApp;
import com.gamekit.ads.PromotedApp;

public final class PlatformAd {
    /** The game's side of the ad events. */
    public interface Listener {
        void onAdServed(AdManager.AdType type, String packageName);

        void onAdClicked(AdManager.AdType type, PromotedApp app);

        void onAdFailedToLoad(AdManager.AdType type, String packageName);
    }

    public final Listener listener;

    public PlatformAd(GameApp game, Listener listener) {
        this.listener = listener;
        AdManager.getInstance().platformAd = this;
    }

    /** Reports a failed ad of the given type, with no package, once a platform ad is registered. */
    static void reportFailure(AdManager.AdType type) {
        AdManager manager = AdManager.getInstance();
        if (manager != null && manager.platformAd != null) {
            manager.platformAd.listener.onAdFailedToLoad(type, null);
        }
    }
}
