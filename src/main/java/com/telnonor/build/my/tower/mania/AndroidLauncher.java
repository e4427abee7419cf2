/*
 * Starts the Android side of the game: onCreate builds a bottom banner slot holding the house
 * banner and the ad network's banner, plus a hidden +1 button, in an overlay above the libGDX
 * view, then creates three network interstitials and hands the game a PlatformBridge over this
 * activity. Both banners sit in the same place, so callers choose which one shows, and hideBanner
 * clears both. The static events list and exitPending are shared with the rest of the app:
 * analytics calls append to events, and setting exitPending turns the next finished interstitial
 * into an exit.
 */
package com.telnonor.build.my.tower.mania;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.adnetwork.NetworkBanner;
import com.adnetwork.NetworkInterstitial;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.framework.ads.AdManager;
import com.google.example.games.basegameutils.GameHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Android start: hands the game to libGDX, and owns the banner views, the ad networks'
 * interstitials and the analytics that PlatformBridge calls.
 */
public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener {
    private static final String TAG = "TowerMania";

    /**
     * The analytics events of this launch, in order: "NAME", or "NAME {KEY=value, ...}" with the
     * params sorted by key.
     */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    /** Set when the player leaves: the next interstitial that closes or fails ends the app. */
    public static boolean exitPending;

    /** The ad network's banner. */
    public NetworkBanner adBanner;
    /** The house banner, shown while the ad network's banner is not loaded. */
    public View bannerView;
    /** The +1 button. */
    public View plusOneButton;
    /** Shows of the loaded ad banner since its last refresh. */
    int bannerShowCount;

    /**
     * One per network, all built with the same exitAfterAd listener, so whichever one closes or
     * fails after the player leaves ends the app.
     */
    private NetworkInterstitial chartboostInterstitial, admobInterstitial, facebookInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch starts with nothing pending and nothing logged.
        exitPending = false;
        // The list is static and so outlives an activity rebuilt in the same process; without
        // this, events from the previous launch would stay in it.
        events.clear();

        // banners at the bottom, the +1 button in the top right corner, all hidden at first
        float density = getResources().getDisplayMetrics().density;
        FrameLayout overlay = new FrameLayout(this);
        // 320 by 50 density-independent pixels, so at density 2.0 that is 640 by 100 pixels; the
        // cast truncates, so density 1.5 gives 480 by 75.
        int bannerWidth = (int) (320 * density), bannerHeight = (int) (50 * density);
        bannerView = new View(this);
        bannerView.setVisibility(View.GONE);
        overlay.addView(bannerView, new FrameLayout.LayoutParams(bannerWidth, bannerHeight,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Added after bannerView at the same spot, so when both are visible the FrameLayout draws
        // the ad network's banner on top.
        adBanner = new NetworkBanner(this);
        adBanner.setVisibility(View.GONE);
        overlay.addView(adBanner, new FrameLayout.LayoutParams(bannerWidth, bannerHeight,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        Button plusOne = new Button(this);
        plusOne.setText("+1");
        plusOne.setVisibility(View.GONE);
        plusOneButton = plusOne;
        overlay.addView(plusOneButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        // One listener for all three networks; it does nothing unless exitPending is set, so ads
        // shown during play never close the app.
        NetworkInterstitial.Listener exitAfterAd = new NetworkInterstitial.Listener() {
            @Override
            public void onFinished() {
                if (exitPending) {
                    // finish() ends the activity and Gdx.app.exit() stops the libGDX loop as well.
                    finish();
                    Gdx.app.exit();
                }
            }
        };
        chartboostInterstitial = new NetworkInterstitial("Chartboost", exitAfterAd);
        admobInterstitial = new NetworkInterstitial("AdMob", exitAfterAd);
        facebookInterstitial = new NetworkInterstitial("Facebook", exitAfterAd);

        // The views and interstitials are created before this line, so they exist by the time the
        // game can reach them through the bridge.
        initialize(new TowerManiaGame(new PlatformBridge(this)), new AndroidApplicationConfiguration());
        // over the game view that initialize() set as the content
        addContentView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Writes to logcat under the Analytics tag and appends the bare name to events.
     */
    public static void logEvent(String name) {
        Log.i("Analytics", name);
        events.add(name);
    }

    public static void logEventWithParams(String name, Map<String, String> params) {
        // TreeMap sorts the params by key and its toString adds the braces, so name level with
        // {score=5, mode=0} gives "level {mode=0, score=5}"; a null map makes the TreeMap
        // constructor throw NullPointerException.
        String event = name + " " + new TreeMap<String, String>(params);
        Log.i("Analytics", event);
        events.add(event);
    }

    /** Shows the house fullscreen ad; its unit belongs to the game, so it runs on the game's thread. */
    public void showGbFullAd() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().fullscreenAd.show();
            }
        });
    }

    public void showChartboostInterstitial() {
        chartboostInterstitial.show();
    }

    /**
     * Shows the AdMob interstitial; the Facebook one is shown by showFullScreenAd and the house
     * one by showGbFullAd.
     */
    public void showInterstitial() {
        admobInterstitial.show();
    }

    public void showFullScreenAd() {
        facebookInterstitial.show();
    }

    /**
     * Hides both banners together because they share the bottom slot.
     */
    public void hideBanner() {
        bannerView.setVisibility(View.GONE);
        adBanner.setVisibility(View.GONE);
    }

    public void setPlusOneVisible(boolean visible) {
        plusOneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sign-in results are only logged; nothing else here reacts to them.
     */
    @Override
    public void onSignInFailed() {
        Log.i(TAG, "Play Games sign-in failed");
    }

    @Override
    public void onSignInSucceeded() {
        Log.i(TAG, "Play Games sign-in succeeded");
    }
}
