// Stand-in for the house-ad framework: marks the fullscreen unit loaded or not when its load ends.
// With no house-ad server here, every load fails.
package com.framework.ads.units;

import com.framework.ads.AdListener;
import com.framework.ads.AdManager;

public final class FullscreenAdListener implements AdListener {
    private final FullscreenAd unit;

    public FullscreenAdListener(FullscreenAd unit) {
        this.unit = unit;
    }

    @Override
    public final void onLoaded() {
        unit.loaded = true;
    }

    @Override
    public final void onFailed(AdManager.AdType type) {
        unit.loaded = false;
        PlatformAd.reportFailure(type);
    }
}
