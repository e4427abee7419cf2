// Stand-in for an ad network's banner view (AdMob); its SDK and server are not here. It is an
// empty view, and no ad ever loads into it.
package com.adnetwork;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class NetworkBanner extends View {
    /** Never true here. */
    public boolean loaded;

    public NetworkBanner(Context context) {
        super(context);
    }

    /** Asks for a new ad; none comes. */
    public final void refresh() {
        Log.i("NetworkBanner", "refresh: no ad loaded");
    }
}
