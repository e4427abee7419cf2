// Stand-in for the house-ad framework: an ad unit would show ads from the house-ad server, which
// is not here. Nothing is ever loaded, so nothing is ever shown.
package com.framework.ads.units;

import com.framework.ads.AdLoader;
import com.framework.ads.AdManager;

public abstract class AdUnit {
    public AdLoader loader;
    public boolean loaded;
    private final AdManager.AdType type;

    AdUnit(AdManager.AdType type) {
        this.type = type;
    }

    /**
     * Shows the ad when one is loaded. None ever is here, so the failure goes to the platform ad
     * when one is registered.
     */
    public final void show() {
        if (!loaded) {
            PlatformAd.reportFailure(type);
        }
    }
}
