/*
 * Implements the game's Platform interface on Android by routing requests to the launcher
 * activity: ads and banners, store and social links, sharing, analytics events, leaderboards and
 * achievements. Most work that touches the UI is posted with runOnUiThread, so the calling game
 * thread never waits for it. Nearly every outward action first calls isOnline, which also pushes
 * the connectivity result into GameProgress. Games-services requests depend on
 * isGameServicesConnected. That method creates the GameHelper lazily and starts sign-in
 * asynchronously, so a request made while setup or sign-in is only starting is dropped, and only a
 * later request after connection goes through.
 */
package com.telnonor.build.my.tower.mania;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.framework.ads.AdManager;
import com.gamekit.ads.PromotedApp;
import com.gamekit.core.AchievementData;
import com.framework.core.Sharing;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.telnonor.build.my.tower.mania.controller.AdController;
import com.telnonor.build.my.tower.mania.controller.Platform;
import com.pushad.advertiser.ReferralReceiver;

import java.util.HashMap;
import java.util.Map;

public final class PlatformBridge implements Platform {
    /**
     * Result of the most recent isOnline check.
     */
    private boolean connected;

    /**
     * Created on first use by likeOnFacebook or share, and shared by both.
     */
    private SocialHelper facebookHelper;

    /**
     * Loaded in initialize. The leaderboard and achievement calls look up their ids here, so
     * initialize must run before any of them.
     */
    AchievementData achievementData;
    AndroidLauncher launcher;
    /**
     * Stays null until isGameServicesConnected builds it on the UI thread, and it does so only
     * when GameProgress records a previous sign-in.
     */
    GameHelper gameHelper;

    public PlatformBridge(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void initialize() {
        achievementData = new AchievementData("data/achieve.txt");
        GameProgress.getInstance().setFirstRun(this.isOnline());
        com.pushad.advertiser.ReferralStore refferal = new com.pushad.advertiser.ReferralStore(launcher);
        Map<String, String> eventParams = null;
        // The STORED flag is cleared and committed before the values are read, so each stored
        // referral is logged only once. Only keys with non-null values go into the event. When the
        // flag is false, no event is logged.
        if(refferal.prefs.getBoolean("STORED", false)) {
            refferal.editor.putBoolean("STORED", false);
            refferal.editor.commit();
            eventParams = new HashMap<String, String>();
            for (String key : ReferralReceiver.REFERRAL_KEYS) {
                String value = refferal.prefs.getString(key, null);
                if (value != null) {
                    eventParams.put(key, value);
                }
            }
        }

        if(eventParams != null) {
            AndroidLauncher.logEventWithParams("REFERRAL", eventParams);
        }


    }

    public final boolean isOnline() {
        final ConnectivityManager conMgr = (ConnectivityManager) launcher
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected. getActiveNetworkInfo is
        // queried again for each check.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            connected = true;
        } else {
            connected = false;
        }
        final GameProgress gameProgress = GameProgress.getInstance();
        // Every connectivity check refreshes GameProgress's online flag, which the rate-prompt
        // condition depends on.
        gameProgress.setFirstRun(connected);
        return connected;
    }

    @Override
    public final void showGbFull() {
        // When offline, neither the event nor the ad happens.
        if (isOnline()) {
            AndroidLauncher.logEvent("showGBFull");
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launcher.showGbFullAd();
                }
            });
        }
    }

    @Override
    public final void exitGame() {
        // When online, the game does not exit here. exitPending is set on the UI thread just
        // before the interstitial is shown. Only the offline branch exits directly.
        if (isOnline()) {
            launcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AndroidLauncher.exitPending = true;
                    launcher.showChartboostInterstitial();
                }
            });
        } else {
            Gdx.app.exit();
        }

    }

    @Override
    public final void hideGameBanner() {
        setGameBannerVisible(false);
    }

    @Override
    public final void setGameBannerVisible(final boolean visible) {
        // Game-banner visibility goes to the AdController held by GameProgress, not to the
        // launcher's banner views.
        GameProgress.getInstance().gameModel.setBannerVisible(visible);
    }

    @Override
    public final void openGame(final String name) {
    }

    @Override
    public final boolean rateApp() {
        boolean isOnline = isOnline();
        // The returned flag tells the caller whether the store page was opened.
        if (isOnline) {
            AndroidLauncher.logEvent("OpenRateApp");
            // The market scheme opens this app's page in the store app.
            Uri uri = Uri.parse("market://details?id="
                    + launcher.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcher.startActivity(goToMarket);
        }

        return isOnline;
    }

    @Override
    public final boolean likeOnFacebook() {
        boolean isOnline = isOnline();
        if (isOnline) {
            // Created lazily and kept for later calls.
            if (facebookHelper == null) {
                facebookHelper = new SocialHelper(
                        launcher);
            }
            AndroidLauncher.logEvent("LikeOnFB");
            // If the app is installed, the page is opened through the helper. Otherwise a browser
            // view intent is used, after connectivity is checked again.
            if (facebookHelper.isInstalled(Sharing.Channel.FACEBOOK)) {
                facebookHelper.openFacebookPage("FACEBOOK_PAGE_ID");
            } else {
                if (isOnline()) {
                    String url = "http://www.fb.com/examplestudio";
                    Uri uri = Uri.parse(url);
                    Intent fpIntent = new Intent(Intent.ACTION_VIEW, uri);
                    fpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launcher.startActivity(fpIntent);
                }
            }
        }

        return isOnline;
    }

    @Override
    public final void hideBanner() {
        // Hiding ignores the place, so an empty one is passed.
        setBannerVisible(false, "");
    }

    @Override
    public final void setBannerVisible(final boolean visible, final String place) {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request to show the banner while offline does nothing, leaving the current
                // banner state unchanged. An online request first hides the launcher's banners, so
                // only one is visible.
                if (visible) {
                    if (!isOnline()) {
                        return;
                    }
                    launcher.hideBanner();
                    // shows the banner view unless the ad banner is loaded; a loaded one is refreshed every fourth time
                    if (!launcher.adBanner.loaded) {
                        launcher.bannerView.setVisibility(View.VISIBLE);
                    } else {
                        launcher.adBanner.setVisibility(View.VISIBLE);
                        // Counter trace for a loaded banner: shows 1, 2 and 3 only increment it;
                        // the 4th resets it to 0 and refreshes the banner.
                        launcher.bannerShowCount++;
                        if (launcher.bannerShowCount >= 4) {
                            launcher.bannerShowCount = 0;
                            launcher.adBanner.refresh();
                        }
                    }
                } else {
                    launcher.hideBanner();
                }
            }
        });

    }

    @Override
    public final void showInterstitial(int adIndex) {
        // Runs at most once: any negative index becomes 0.
        while (adIndex < 0) {
            adIndex = 0;
        }
        // Rotates through three ad kinds. For example, 7 % 3 = 1 picks launcher.showInterstitial,
        // and 9 % 3 = 0 picks the first kind.
        int index = (adIndex) % 3;
        switch (index) {
            case 0:
                if (isOnline()) {
                    AndroidLauncher.logEvent("ShowCB");
                    launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            launcher.showChartboostInterstitial();
                        }

                    });
                }

                break;
            case 1:
                if (isOnline()) {
                    AndroidLauncher.logEvent("ShowADMOB");
                    launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            launcher.showInterstitial();
                        }

                    });
                }
                break;
            case 2:
                if (isOnline()) {
                    AndroidLauncher.logEvent("showFBFull");
                    launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            launcher.showFullScreenAd();
                        }

                    });
                }
                break;
            // Not reached, because index is always 0, 1 or 2.
            default:
                break;
        }

    }

    @Override
    public final void submitScore(final int leaderboard, final long score) {
        // When services are not connected, the score is dropped. A bad leaderboard index or a
        // failed submit is printed, not thrown.
        if (isGameServicesConnected()) {
            try {
                Games.Leaderboards.submitScore(gameHelper.getApiClient(),
                        achievementData.leaderboardIds.get(leaderboard), score);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public final void unlockAchievement(final int ach) {
        // This call has no try block, so an out-of-range achievement index throws to the caller.
        if (isGameServicesConnected()) {
            Games.Achievements.unlock(gameHelper.getApiClient(),
                    achievementData.achievementIds.get(ach));
        }

    }

    @Override
    public final void showLeaderboard(final int leaderboard) {
        if (isGameServicesConnected()) {
            try {
                // A non-negative index opens that single leaderboard, and a negative one opens the
                // list of all leaderboards. All three screens here use request code 100.
                if (leaderboard >= 0)
                    launcher.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            launcher.startActivityForResult(
                                    Games.Leaderboards.getLeaderboardIntent(
                                            gameHelper.getApiClient(), achievementData
                                                    .leaderboardIds.get(leaderboard)),
                                    100);
                        }

                    });
                else {
                    launcher.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            launcher.startActivityForResult(
                                    Games.Leaderboards
                                            .getAllLeaderboardsIntent(gameHelper
                                                    .getApiClient()), 100);
                        }
                    });

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public final void showAchievements() {
        if (isGameServicesConnected()) {
            launcher.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    launcher.startActivityForResult(
                            Games.Achievements
                                    .getAchievementsIntent(gameHelper.getApiClient()),
                            100);
                }

            });
        }

    }

    /**
     * Returns true only when the API client is already connected. In every other case it returns
     * false and may start work on the UI thread: it creates the helper if there is none and the
     * player signed in before, or it begins a user-initiated sign-in if a helper exists but is not
     * connected. With no helper and no earlier sign-in, nothing happens.
     */
    private boolean isGameServicesConnected() {
        boolean gsConnected = false;
        boolean helperConnected = false;
        if (gameHelper != null && gameHelper.mGoogleApiClient != null
                && gameHelper.mGoogleApiClient.isConnected()) {
            helperConnected = true;
        }
        if (!helperConnected) {
            // Captured before anything is posted, so one call never both creates and signs in. A
            // helper created on this call is signed in on a later call.
            boolean gsHelperNull = gameHelper == null;
            if (gsHelperNull) {
                if (GameProgress.getInstance().signedInToGpgs) {
                    launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gameHelper = new GameHelper(launcher, 1);
                            gameHelper.enableDebugLog(true);
                            gameHelper.setup((GameHelper.GameHelperListener) launcher);
                        }
                    });
                }

            }
            if (!gsHelperNull) {
                try {
                    launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // user-initiated sign-in: reset the cancellation count, then connect
                            GameHelper helper = gameHelper;
                            helper.debugLog("beginUserInitiatedSignIn: resetting attempt count.");
                            // Clears the stored count of cancelled sign-ins in GameHelper's own
                            // preferences, and clears the in-memory cancelled flag to match.
                            SharedPreferences.Editor editor = helper.mActivity
                                    .getSharedPreferences("GAMEHELPER_SHARED_PREFS", 0).edit();
                            editor.putInt("KEY_SIGN_IN_CANCELLATIONS", 0);
                            editor.commit();
                            helper.mSignInCancelled = false;
                            helper.mConnectOnStart = true;
                            // If already connected, the listener is told of success directly. If a
                            // connection is in progress, only a warning is logged. Otherwise a
                            // sign-in flow starts.
                            if (helper.mGoogleApiClient.isConnected()) {
                                GameHelper.logWarn("beginUserInitiatedSignIn() called when already connected. Calling listener directly to notify of success.");
                                helper.notifyListener(true);
                            } else if (helper.mConnecting) {
                                GameHelper.logWarn("beginUserInitiatedSignIn() called when already connecting. Be patient! You can only call this method after you get an onSignInSucceeded() or onSignInFailed() callback. Suggestion: disable the sign-in button on startup and also when it's clicked, and re-enable when you get the callback.");
                            } else {
                                helper.debugLog("Starting USER-INITIATED sign-in flow.");
                                helper.mUserInitiatedSignIn = true;
                                // A saved ConnectionResult from an earlier attempt is resolved
                                // rather than starting a new connect.
                                if (helper.mConnectionResult != null) {
                                    helper.debugLog("beginUserInitiatedSignIn: continuing pending sign-in flow.");
                                    helper.mConnecting = true;
                                    helper.resolveConnectionResult();
                                } else {
                                    helper.debugLog("beginUserInitiatedSignIn: starting new sign-in flow.");
                                    helper.mConnecting = true;
                                    helper.connect();
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                }

            }
        } else {
            gsConnected = true;
        }

        return gsConnected;
    }

    @Override
    public final void share(Sharing.Channel network, String message, String subject) {

        if (facebookHelper == null) {
            facebookHelper = new SocialHelper(launcher);
        }
        message = "Hey! I built " + subject + " floors in " + message + " mode. Have you played this game? #examplestudio \nhttp://play.google.com/store/apps/details?id=" + launcher.getPackageName();

        SocialHelper mSocialNetworkingHelper = facebookHelper;
        String textToBeShared = message;
        // Despite its name, this flag means the chosen network's app is installed, not that the
        // device has connectivity. If the app is missing, nothing is shared.
        boolean isOnline = mSocialNetworkingHelper.isInstalled(network);

		/* If the network's app is installed,
         * share the text through it.
		 */
        try {
            if (isOnline) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // target the network's app
                switch (network) {
                    case FACEBOOK:
                        intent.setPackage("com.facebook.katana");
                        break;
                    case GOOGLE_PLUS:
                        intent.setPackage("com.google.android.apps.plus");
                        break;
                    case TWITTER:
                        intent.setPackage("com.twitter.android");
                        break;
                    case WHATS_APP:
                        intent.setPackage("com.whatsapp");
                        break;
                    case GMAIL:
                        intent.setPackage("com.google.android.gm");
                        break;
                    case MESSENGER:
                        intent.setPackage("com.facebook.orca");
                        break;
                    default:
                        break;
                }
                //Type of text to be shared.
                intent.setType("text/plain");
                //Sets Subject for shared text
                intent.putExtra(Intent.EXTRA_SUBJECT, "Tower Mania");
                //Sets text to be shared.
                intent.putExtra(Intent.EXTRA_TEXT, textToBeShared);
                //Starts the chooser for sharing the text.
                mSocialNetworkingHelper.activity.startActivity(Intent.createChooser(intent, "Share Text"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onAdServed(AdManager.AdType source, String packageName) {
        // The three ad callbacks only log analytics events, recording the ad type's enum name and
        // a package.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("AD_NAME", packageName);
        params.put("TYPE", source.name());
        AndroidLauncher.logEventWithParams("AdServed", params);
    }

    @Override
    public final void onAdClicked(AdManager.AdType source, PromotedApp redirectionTarget) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Logs the package of the app the clicked ad points to.
        params.put("AD_PKG", redirectionTarget.packageName);
        params.put("TYPE", source.name());
        AndroidLauncher.logEventWithParams("AdClicked", params);

    }

    @Override
    public final void onAdFailedToLoad(AdManager.AdType source, String packageName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("AD_PKG", packageName);
        params.put("TYPE", source.name());
        AndroidLauncher.logEventWithParams("AdFailedToLoad", params);
    }

    @Override
    public final boolean isAppInstalled(String packageName) {
        PackageManager pm = launcher.getPackageManager();
        boolean app_installed = false;
        try {
            // A lookup that succeeds means the package is installed. NameNotFoundException maps to
            // false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public final boolean openPromotedGame(AdManager.AdType source, PromotedApp badAd) {
        // As with rateApp, the return value reports whether the store was opened.
        final boolean isOnline = isOnline();
        if (isOnline) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("SOURCE", source.name());
            AndroidLauncher.logEventWithParams("openGame", params);
            // The referrer is URL-encoded, with %3D for = and %26 for &. It carries the ad source,
            // this app's package and the campaign id, so the store receives them as one referrer
            // value.
            String link = "market://details?id="+ badAd.packageName + "&referrer=utm_source%3D" + source.name() + "%26utm_medium%3Dgameredirect%26utm_term%3D" + launcher.getPackageName() + "%26utm_content%3Dgbadvert%26utm_campaign%3D" + com.pushad.advertiser.campaign.CampaignInfo.id + "";
            Uri uri = Uri.parse(link);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcher.startActivity(goToMarket);
        }

        return isOnline;
    }

    public static boolean isSignedInToGames() {
        boolean flag = false;
        try {
            // Any exception, for example if services are not initialised, is swallowed and
            // reported as not signed in.
            flag = com.gamekit.core.services.Services.isSignedIn();
        } catch (Exception ex) {
        }
        return flag;
    }

    @Override
    public final void setPlusOneVisible(final boolean visible) {
        // Posted to the UI thread because the launcher changes a view.
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcher.setPlusOneVisible(visible);
            }
        });
    }

}
