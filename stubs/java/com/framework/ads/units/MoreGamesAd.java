// Stand-in for the house-ad framework: the more-games unit, whose ads would come from the
// house-ad server.
package com.framework.ads.units;

import com.framework.ads.AdManager;

public final class MoreGamesAd extends AdUnit {
    public boolean enabled;

    public MoreGamesAd() {
        super(AdManager.AdType.GBMore);
    }
}
