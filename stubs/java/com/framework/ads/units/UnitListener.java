// Stand-in for the house-ad framework: marks its unit loaded or not when the unit's load ends.
// With no house-ad server here, every load fails.
package com.framework.ads.units;

import com.framework.ads.AdListener;
import com.framework.ads.AdManager;

public abstract class UnitListener implements AdListener {
    private final AdUnit unit;

    UnitListener(AdUnit unit) {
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
