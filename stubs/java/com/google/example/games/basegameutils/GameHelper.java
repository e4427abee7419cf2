// Stand-in for Play Games' sign-in helper (BaseGameUtils), which is not here. It has the fields
// and calls PlatformBridge makes. No Play Games service stands behind it: setup() builds a client
// that is not connected, and a sign-in the user starts (connect()) connects it and succeeds at once.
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
    public Activity mActivity;
    /** True while a sign-in is connecting. */
    public boolean mConnecting;
    // A sign-in the user starts clears the first and sets the others; the stand-in only keeps them.
    public boolean mSignInCancelled, mConnectOnStart, mUserInitiatedSignIn;
    /** A sign-in waiting to be continued by resolveConnectionResult(); there never is one here. */
    public Object mConnectionResult;

    private GameHelperListener listener;
    private boolean debugLog;

    /** clients: the Play services clients asked for (1 = games); there is only the one here. */
    public GameHelper(Activity activity, int clients) {
        mActivity = activity;
    }

    /** Turns debug logging on or off. */
    public final void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public final void setup(GameHelperListener listener) {
        this.listener = listener;
        // Calling setup() again just replaces the client with a new unconnected one;
        // BaseGameUtils' setup() throws an IllegalStateException on a second call.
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

    public static void logWarn(String warning) {
        Log.w(TAG, warning);
    }

    /** Ends the sign-in and tells the listener whether it succeeded. */
    public final void notifyListener(boolean succeeded) {
        mConnecting = false;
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
    public final void connect() {
        // Unlike BaseGameUtils, this never sets mConnecting and does not return early when already
        // connected, so each call reports success again.
        debugLog("Connecting client.");
        mGoogleApiClient.connect();
        notifyListener(true);
    }

    /** Continues a waiting sign-in; none waits here, so it connects as connect() does. */
    public final void resolveConnectionResult() {
        mConnectionResult = null;
        connect();
    }
}
