// Stand-in for the house-ad framework: the listener of the icon unit's load.
package com.framework.ads.units;

public final class IconAdListener extends UnitListener {
    public IconAdListener(IconAd unit) {
        super(unit);
    }
}
