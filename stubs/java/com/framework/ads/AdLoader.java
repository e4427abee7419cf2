// Stand-in for the house-ad framework: the loader would fetch an ad from the house-ad server,
// which is not here. Every load fails at once.
package com.framework.ads;

public final class AdLoader {
    private final String client;

    public AdLoader(String client) {
        this.client = client;
    }

    public final void load(AdManager.AdType type, AdListener listener) {
        // No server to ask (client names none), so nothing can be served.
        listener.onFailed(type);
    }
}
