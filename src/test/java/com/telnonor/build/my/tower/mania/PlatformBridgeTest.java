/*
 * Exercises PlatformBridge, the game's link to Android: referral logging at start, social and
 * store pages, banner and plus-one visibility, interstitial rotation, ad-event logging, and Play
 * Games sign-in with scores, achievements and screens. Bridge calls run on the game thread through
 * call or onGame. Their effects are read from the shadowed launcher: started intents, view
 * visibility, AndroidLauncher.events and ShadowLog messages by tag. offline removes the active
 * network, which makes every opening call return false and start nothing. install adds a package
 * to the shadow package manager so that the installed-app branches run.
 */
package com.telnonor.build.my.tower.mania;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.telnonor.build.my.tower.mania.AndroidLauncher.events;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.framework.ads.AdManager;
import com.framework.ads.AdManager.AdType;
import com.gamekit.ads.PromotedApp;
import com.gamekit.core.services.Services;
import com.google.android.gms.games.Games;
import com.pushad.advertiser.ReferralStore;
import com.telnonor.build.my.tower.mania.controller.AdController;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class PlatformBridgeTest extends GameTestBase {

    private PlatformBridge bridge() {
        return (PlatformBridge) TowerManiaGame.instance.platform;
    }

    private static void call(Runnable action) {
        // Adapts a Runnable to the Callable that onGame takes.
        onGame(() -> {
            action.run();
            return null;
        });
    }

    private void offline() {
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(launcher.getPackageManager()).installPackage(info);
    }

    private Intent next() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void storedReferralIsLoggedOnceAtStart() {
        close();
        // The referral is written while the activity is closed; the next launch logs it, and the
        // launch after that logs nothing, so it is reported only once.
        ReferralStore store = new ReferralStore(launcher);
        store.editor.putBoolean("STORED", true).putString("utm_source", "GBMore")
                .putString("utm_campaign", "c7").commit();
        launch();
        assertTrue(events.contains("REFERRAL {utm_campaign=c7, utm_source=GBMore}"));
        close();
        launch();
        assertTrue(events.stream().noneMatch(e -> e.startsWith("REFERRAL")));
    }

    @Test
    public void likeOnFacebookOpensTheAppPageOrTheWebPage() {
        PlatformBridge bridge = bridge();
        assertTrue(onGame(bridge::likeOnFacebook));
        assertEquals("http://www.fb.com/examplestudio", next().getDataString());
        // With the app installed, the page opens through the app's scheme; without it, the web
        // page opens.
        install("com.facebook.katana");
        assertTrue(onGame(bridge::likeOnFacebook));
        assertEquals("fb://page/FACEBOOK_PAGE_ID", next().getDataString());
        offline();
        assertFalse(onGame(bridge::likeOnFacebook));
        assertNull(next());
    }

    @Test
    public void storePagesOpenOnlyOnline() {
        PlatformBridge bridge = bridge();
        String self = launcher.getPackageName();
        assertTrue(onGame(bridge::rateApp));
        assertEquals("market://details?id=" + self, next().getDataString());

        PromotedApp app = new PromotedApp();
        app.packageName = "com.example.promoted";
        // isAppInstalled follows the shadow package manager.
        assertFalse(bridge.isAppInstalled(app.packageName));
        install(app.packageName);
        assertTrue(bridge.isAppInstalled(app.packageName));
        // a click on a house ad, as the ad framework reports it
        events.clear();
        // A house-ad click sent through AdManager's listener logs the click with package and type,
        // then opens the promoted game's store page.
        call(() -> AdManager.getInstance().platformAd.listener.onAdClicked(AdType.GBMore, app));
        assertEquals(List.of("AdClicked {AD_PKG=com.example.promoted, TYPE=GBMore}",
                "openGame {SOURCE=GBMore}"), events);
        Uri market = next().getData();
        assertEquals(app.packageName, market.getQueryParameter("id"));
        // The referrer carries the ad type as source, this app's package as term and an empty
        // campaign.
        assertEquals("utm_source=GBMore&utm_medium=gameredirect&utm_term=" + self
                + "&utm_content=gbadvert&utm_campaign=", market.getQueryParameter("referrer"));

        offline();
        assertFalse(onGame(bridge::rateApp));
        // Offline, both calls return false and start nothing.
        assertFalse(onGame(() -> bridge.openPromotedGame(AdType.GBMore, app)));
        assertNull(next());
    }

    @Test
    public void bannersAndPlusOneFollowTheCalls() {
        PlatformBridge bridge = bridge();
        Runnable show = () -> bridge.setBannerVisible(true, "");
        call(show);
        assertEquals(VISIBLE, launcher.bannerView.getVisibility());
        assertEquals(GONE, launcher.adBanner.getVisibility());
        // Once the network banner is marked loaded, showing switches to it: the banner view goes
        // GONE and adBanner becomes VISIBLE.
        launcher.adBanner.loaded = true;
        ShadowLog.clear();
        for (int i = 1; i <= 8; i++) {
            call(show);
            // The NetworkBanner log appears once per four show calls: none after calls 1 to 3, one
            // after call 4 and two after call 8.
            assertEquals(i / 4, logs("NetworkBanner").size());
        }
        assertEquals(GONE, launcher.bannerView.getVisibility());
        assertEquals(VISIBLE, launcher.adBanner.getVisibility());
        call(bridge::hideBanner);
        assertEquals(GONE, launcher.adBanner.getVisibility());
        offline();
        call(show);
        // Offline, a show call hides both banners.
        assertEquals(GONE, launcher.adBanner.getVisibility());
        assertEquals(GONE, launcher.bannerView.getVisibility());

        call(() -> bridge.setPlusOneVisible(true));
        assertEquals(VISIBLE, launcher.plusOneButton.getVisibility());
        call(() -> bridge.setPlusOneVisible(false));
        assertEquals(GONE, launcher.plusOneButton.getVisibility());
    }

    @Test
    public void interstitialsRotateAndAdEventsAreLogged() {
        PlatformBridge bridge = bridge();
        events.clear();
        ShadowLog.clear();
        // The negative index -4 is asserted to pick the same network as 0.
        for (int index : new int[] {0, 1, 2, -4}) {
            call(() -> bridge.showInterstitial(index));
        }
        assertEquals(List.of("ShowCB", "ShowADMOB", "showFBFull", "ShowCB"), events);
        assertEquals(List.of("Chartboost", "AdMob", "Facebook", "Chartboost"), logs("NetworkInterstitial")
                .stream().map(m -> m.split(":")[0]).collect(Collectors.toList()));
        events.clear();
        for (int i = 0; i < 3; i++) {
            call(AdController::showInterstitial);
        }
        // AdController continues from its stored index, so three calls give three consecutive
        // names of the cycle, and checking against a window of five accepts any starting point.
        assertTrue("ShowCB ShowADMOB showFBFull ShowCB ShowADMOB".contains(String.join(" ", events)));

        events.clear();
        call(bridge::showGbFull);
        // The full-screen house ad fails asynchronously, so the test waits for both events.
        waitFor(() -> events.size() == 2);
        assertEquals(List.of("showGBFull", "AdFailedToLoad {AD_PKG=null, TYPE=GBFull}"), events);
        events.clear();
        call(() -> AdManager.getInstance().platformAd.listener.onAdServed(AdType.GBIcon, "com.a"));
        assertEquals(List.of("AdServed {AD_NAME=com.a, TYPE=GBIcon}"), events);
    }

    @Test
    public void playGamesSignsInThenServesTheCalls() {
        PlatformBridge bridge = bridge();
        // Resets the static sign-in flag.
        Services.signedIn = false;
        call(bridge::showAchievements);
        // Without the sign-in flag, showAchievements does not build the helper.
        assertNull(bridge.gameHelper);
        call(() -> GameProgress.getInstance().signInToGpgs());
        call(bridge::showAchievements);
        // The first call after sign-in builds the helper without connecting; the second signs in
        // and opens no screen.
        assertFalse(bridge.gameHelper.getApiClient().isConnected());
        assertFalse(PlatformBridge.isSignedInToGames());
        call(bridge::showAchievements);
        assertTrue(PlatformBridge.isSignedInToGames());
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        call(() -> bridge.submitScore(1, 42));
        List<String> scores = Games.Leaderboards.submitted;
        // Each submission is recorded as leaderboard id and score, and the newest is last in the
        // list.
        assertEquals("lb_mode1=42", scores.get(scores.size() - 1));
        call(() -> bridge.unlockAchievement(2));
        List<String> unlocked = Games.Achievements.unlocked;
        assertEquals("ach_mode0_2", unlocked.get(unlocked.size() - 1));
        Runnable[] shows = {() -> bridge.showLeaderboard(1), () -> bridge.showLeaderboard(-1), bridge::showAchievements};
        String[] opened = {Games.ACTION_SHOW_LEADERBOARD + " lb_mode1",
                Games.ACTION_SHOW_ALL_LEADERBOARDS + " null", Games.ACTION_SHOW_ACHIEVEMENTS + " null"};
        for (int i = 0; i < shows.length; i++) {
            call(shows[i]);
            IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
            // Mode 1 opens its own leaderboard, -1 opens all of them, and every screen uses
            // request code 100.
            assertEquals(opened[i], started.intent.getAction() + " "
                    + started.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
            assertEquals(100, started.requestCode);
        }

        int count = scores.size();
        call(() -> bridge.submitScore(5, 1));
        // Mode 5 submits nothing.
        assertEquals(count, scores.size());
        AssertionError thrown = assertThrows(AssertionError.class, () -> call(() -> bridge.unlockAchievement(99)));
        // The IndexOutOfBoundsException is wrapped first by FutureTask's ExecutionException and
        // then by onGame's AssertionError, hence the two getCause calls.
        assertTrue(thrown.getCause().getCause() instanceof IndexOutOfBoundsException);
    }
}
