// Stand-in for Play Games' sign-in helper (BaseGameUtils), which is not here. It has the fields
// and calls PlatformBridge makes. No Play Games service stands behind it: setup() builds a client
// that is not connected, and a sign-in the user starts (c()) connects it and succeeds at once.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.util.Log;

import com.gamekit.core.services.Services;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GameHelper {
    private static final String TAG = "GameHelper";

    /** Told how a sign-in ended. */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Built by setup(). */
    public GoogleApiClient mGoogleApiClient;
    /** The activity the helper works for. */
    public Activity e;
    /** True while a sign-in is connecting. */
    public boolean a;
    // c is cleared and k and l are set when the user starts a sign-in; the stand-in only keeps them.
    public boolean c, k, l;
    /** A sign-in waiting to be continued by d(); there never is one here. */
    public Object m;

    private GameHelperListener listener;
    private boolean debugLog;

    /** clients: the Play services clients asked for (1 = games); there is only the one here. */
    public GameHelper(Activity activity, int clients) {
        e = activity;
    }

    /** Turns debug logging on or off. */
    public final void a(boolean enabled) {
        debugLog = enabled;
    }

    public final void setup(GameHelperListener listener) {
        this.listener = listener;
        mGoogleApiClient = new GoogleApiClient();
    }

    public final GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public final void debugLog(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    public static void b(String warning) {
        Log.w(TAG, warning);
    }

    /** Ends the sign-in and tells the listener whether it succeeded. */
    public final void b(boolean succeeded) {
        a = false;
        Services.signedIn = mGoogleApiClient.isConnected();
        if (listener != null) {
            if (succeeded) {
                listener.onSignInSucceeded();
            } else {
                listener.onSignInFailed();
            }
        }
    }

    /** Connects. With no service to ask, the connect succeeds. */
    public final void c() {
        debugLog("Connecting client.");
        mGoogleApiClient.connect();
        b(true);
    }

    /** Continues a waiting sign-in; none waits here, so it connects as c() does. */
    public final void d() {
        m = null;
        c();
    }
}
