// Stand-in for the house-ad framework: the listener of the more-games unit's load.
package com.framework.ads.units;

public final class MoreGamesAdListener extends UnitListener {
    public MoreGamesAdListener(MoreGamesAd unit) {
        super(unit);
    }
}
