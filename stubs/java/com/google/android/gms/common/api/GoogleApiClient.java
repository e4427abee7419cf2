// Stand-in for Google Play services' API client, which is not here. There is no Play Games
// service behind it: it is connected when the sign-in stand-in (GameHelper) connects it.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
    private volatile boolean connected;

    public final boolean isConnected() {
        return connected;
    }

    /**
     * Connects at once and never fails; Play services' connect() is asynchronous and reports its
     * result through callbacks.
     */
    public final void connect() {
        connected = true;
    }
}
