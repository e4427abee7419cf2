/*
 * Drives the main menu: the mode carousel and play button, the sliding sub-menu and its five
 * entries, the options popup's music toggle across a relaunch, the leaderboard button, and back on
 * the menu. Helpers read private MenuScreen fields by name and tap sprites at their positions.
 * openSubMenu waits until the list's x reaches Engine.width, which these tests treat as open.
 * Calling close and then launch within one test restarts the activity while the stored preferences
 * carry over.
 */
package com.telnonor.build.my.tower.mania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.framework.core.Engine;
import com.framework.core.ScreenManager;
import com.framework.ui.UiGroup;
import com.framework.ui.UiSprite;
import com.google.android.gms.games.Games;
import com.telnonor.build.my.tower.mania.controller.AdController;
import com.telnonor.build.my.tower.mania.menu.LevelScreen;
import com.telnonor.build.my.tower.mania.menu.MenuScreen;
import com.telnonor.build.my.tower.mania.menu.OptionsPanel;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import device.ShadowAndroidApplication;

public class MenuTest extends GameTestBase {

    private static void tap(UiSprite button) {
        touch(button.position.x, button.position.y);
    }

    private static <T> T menu(String name) {
        return field(screen(), name);
    }

    private static UiGroup openSubMenu() {
        tap(menu("menuButton"));
        UiGroup list = menu("menuList");
        waitFor(() -> list.position.x == Engine.width);
        return list;
    }

    private static OptionsPanel options() {
        tap(openSubMenu().children.get(3));
        frames(1); // drawn once: its buttons are placed
        return menu("optionsPanel");
    }

    private static Object icon(OptionsPanel panel) {
        // The music button's current sprite, compared by identity with the panel's on and off
        // sprites.
        return ReflectionHelpers.getField(field(panel, "musicButton"), "sprite");
    }

    private static String lastEvent() {
        return AndroidLauncher.events.get(AndroidLauncher.events.size() - 1);
    }

    private static int mode() {
        // The tap only starts the switch to a level, so the helper waits for the new screen first.
        waitFor(() -> screen() instanceof LevelScreen);
        return field(screen(), "mode");
    }

    @Test
    public void shownModeAndPlayStartItAndTheNextMenuKeepsIt() {
        // selectedIndex is 0 or 1, so 1 minus it picks the other mode's button.
        int s = 1 - (int) menu("selectedIndex");
        UiSprite shown = ((UiSprite[]) menu("levelButtons"))[s];
        // the pointer's turn (onSwitch) brings the other mode's button in
        waitFor(() -> shown.position.x > 100 && shown.position.x < 380);
        tap(shown);
        // With selectedIndex 0, s is 1 and the round is expected to start in mode 0.
        assertEquals((s + 1) % 2, mode());
        // the next launch's progress and menu: play starts the saved mode
        onGame(() -> {
            GameProgress.createInstance();
            // A fresh GameProgress and MenuScreen stand for the next launch, and play must start
            // the mode that was just saved.
            ScreenManager.instance.setScreen(new MenuScreen());
            return null;
        });
        tap(menu("playButton"));
        assertEquals((s + 1) % 2, mode());
    }

    @Test
    public void subMenuSlidesInAndOutAndRunsItsFiveEntries() {
        UiSprite menuButton = menu("menuButton"), leader = menu("leaderButton");
        float restX = menuButton.position.x;
        UiGroup list = openSubMenu();
        assertEquals(250, list.position.y, 0);
        // While the list is open, the menu button is pushed fully off the left edge and the leader
        // button past twice the width on the right.
        assertTrue(menuButton.position.x + menuButton.getWidth() / 2 <= 0);
        assertTrue(leader.position.x - leader.getWidth() / 2 >= 2 * Engine.width);

        // The rotation index is read before the tap, so the expected event is the name at that
        // index mod 3.
        int index = ReflectionHelpers.getStaticField(AdController.class, "interstitialIndex");
        tap(list.children.get(0));
        assertEquals(new String[] {"ShowCB", "ShowADMOB", "showFBFull"}[index % 3], lastEvent());
        tap(list.children.get(1));
        assertTrue(SpriteAssets.instance.ratePrompt.active);
        back();
        // Play Games: nothing starts for a player who never signed in
        Object bridge = TowerManiaGame.instance.platform;
        tap(list.children.get(2));
        // The Play Games helper stays null until the sign-in flag is set.
        assertNull(field(bridge, "gameHelper"));
        onGame(() -> {
            GameProgress.getInstance().signInToGpgs();
            return null;
        });
        tap(list.children.get(2));
        assertNotNull(field(bridge, "gameHelper"));
        tap(list.children.get(3));
        OptionsPanel panel = menu("optionsPanel");
        assertTrue(panel.popup.visible);
        back();
        tap(list.children.get(4));
        assertEquals("AdFailedToLoad {AD_PKG=null, TYPE=GBMore}", lastEvent());

        // the menu button's place is off the list: the touch closes it
        touch(restX, list.position.y);
        waitFor(() -> list.position.x == -Engine.width);
        // the idle animation (x 25 to 30) runs again
        waitFor(() -> menuButton.position.x > 27);
        openSubMenu();
        // Back also closes an open list.
        back();
        waitFor(() -> list.position.x == -Engine.width);
    }

    @Test
    public void optionsPopupTurnsMusicOffForTheNextLaunchToo() {
        OptionsPanel panel = options();
        tap(field(panel, "musicButton"));
        // soundOn is stored: after close and launch it is still false and the icon still shows the
        // off sprite.
        assertFalse(GameProgress.soundOn);
        assertSame(field(panel, "musicOffSprite"), icon(panel));
        tap(field(panel, "closeButton"));
        assertFalse(panel.popup.visible);

        close();
        launch();
        assertFalse(GameProgress.soundOn);
        panel = options();
        assertSame(field(panel, "musicOffSprite"), icon(panel));
        tap(field(panel, "musicButton"));
        // A second tap switches the icon back to on.
        assertSame(field(panel, "musicOnSprite"), icon(panel));
        back();
        assertFalse(panel.popup.visible);
    }

    @Test
    public void leaderButtonSubmitsScoresAndShowsAllLeaderboards() {
        onGame(() -> {
            GameProgress.getInstance().signInToGpgs();
            return null;
        });
        List<String> sent = Games.Leaderboards.submitted;
        int before = sent.size();
        // the first tap builds the Play Games helper, the second signs in, the third gets through
        for (int i = 0; i < 3; i++) {
            tap(menu("leaderButton"));
        }
        List<String> ids = ((PlatformBridge) TowerManiaGame.instance.platform).achievementData.leaderboardIds;
        // Each of the two leaderboards gets a score of 0, in the order of their ids.
        assertEquals(Arrays.asList(ids.get(0) + "=0", ids.get(1) + "=0"), sent.subList(before, sent.size()));
        assertEquals(Games.ACTION_SHOW_ALL_LEADERBOARDS,
                shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backOnTheMenuEndsTheApp() {
        back();
        // online: the interstitial's end finishes the activity and the game
        waitFor(() -> !ShadowAndroidApplication.gameRunning());
        assertTrue(launcher.isFinishing());

        close();
        // With no active network, the next launch runs offline.
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        back();
        // offline: the game exits at once, with no interstitial
        waitFor(() -> !ShadowAndroidApplication.gameRunning());
        // Offline, the game stops without the activity finishing.
        assertFalse(launcher.isFinishing());
    }
}
