// Stand-in for the ad networks' interstitials (Chartboost, AdMob, Facebook) the launcher shows;
// their SDKs and servers are not here. Nothing ever loads, so every show fails at once.
package com.adnetwork;

import android.util.Log;

public final class NetworkInterstitial {
    /** Told when the interstitial is closed or could not be shown. */
    public interface Listener {
        void onFinished();
    }

    public final String network;
    /** Never true here. */
    public boolean loaded;

    private final Listener listener;

    public NetworkInterstitial(String network, Listener listener) {
        this.network = network;
        this.listener = listener;
    }

    public final void show() {
        Log.i("NetworkInterstitial", network + ": no interstitial loaded");
        listener.onFinished();
    }
}
