// Stand-in for the house-ad framework: the listener of the banner unit's load.
package com.framework.ads.units;

public final class BannerAdListener extends UnitListener {
    public BannerAdListener(BannerAd unit) {
        super(unit);
    }
}
