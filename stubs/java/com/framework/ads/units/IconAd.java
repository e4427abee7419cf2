// Stand-in for the house-ad framework: the icon unit, whose ads would come from the
// house-ad server.
package com.framework.ads.units;

import com.framework.ads.AdManager;

public final class IconAd extends AdUnit {
    public IconAd() {
        super(AdManager.AdType.GBIcon);
    }
}
