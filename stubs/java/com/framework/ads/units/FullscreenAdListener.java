// Stand-in for the house-ad framework: the listener of the fullscreen unit's load.
package com.framework.ads.units;

public final class FullscreenAdListener extends UnitListener {
    public FullscreenAdListener(FullscreenAd unit) {
        super(unit);
    }
}
