// Stand-in for the house-ad framework: its ad server and units are outside code that is not
// here. It holds the ad units the game reads; none of them is ever served.
package com.framework.ads;

import com.framework.ads.units.BannerAd;
import com.framework.ads.units.FullscreenAd;
import com.framework.ads.units.IconAd;
import com.framework.ads.units.MoreGamesAd;
import com.framework.ads.units.PlatformAd;

public final class AdManager {
    /** The house-ad types; the one enum the game and the platform share. */
    public enum AdType {
        GBBanner, GBIcon, GBMore, GBFull
    }

    private static AdManager instance;

    public BannerAd bannerAd = new BannerAd();
    public IconAd iconAd = new IconAd();
    public MoreGamesAd moreGamesAd = new MoreGamesAd();
    public FullscreenAd fullscreenAd = new FullscreenAd();
    /** The ad server's host for the loaders. There is no server here, so there is no host. */
    public String client;
    /** Set when a PlatformAd is built; null until then. */
    public PlatformAd platformAd;

    public static void createInstance() {
        instance = new AdManager();
        AdResources.instance = null;
    }

    public static AdManager getInstance() {
        return instance;
    }
}
