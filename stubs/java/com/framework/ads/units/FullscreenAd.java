// Stand-in for the house-ad framework: the fullscreen unit, whose ads would come from the
// house-ad server.
package com.framework.ads.units;

import com.framework.ads.AdManager;

public final class FullscreenAd extends AdUnit {
    public boolean showing;

    public FullscreenAd() {
        super(AdManager.AdType.GBFull);
    }
}
