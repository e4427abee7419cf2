// Stand-in for the house-ad framework: the callback its loader calls. There is no ad server
// here, so only onFailed is ever called.
package com.framework.ads;

public interface AdListener {
    void onLoaded();

    void onFailed(AdManager.AdType type);
}
