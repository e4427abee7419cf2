// Stand-in for the house-ad framework: the banner unit, whose ads would come from the
// house-ad server.
package com.framework.ads.units;

import com.framework.ads.AdManager;

public final class BannerAd extends AdUnit {
    public BannerAd() {
        super(AdManager.AdType.GBBanner);
    }
}
