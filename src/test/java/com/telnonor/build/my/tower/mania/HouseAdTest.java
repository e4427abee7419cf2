/*
 * Checks which house-ad units the menus reach and how many times per frame the full-screen dim
 * overlay is drawn as popups stack. The first test swaps Engine.batch for a SpriteBatch subclass
 * that counts overlay draws per frame id into static fields. dims() clears the running maximum and
 * then lets frames pass, so it reports the current screen state. The second test taps level-menu
 * entries and reads the last event the launcher logged.
 */
package com.telnonor.build.my.tower.mania;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.framework.core.Engine;
import com.framework.core.ScreenManager;
import com.framework.ui.ButtonMenu;
import com.framework.ui.UiGroup;
import com.framework.ui.UiSprite;
import com.telnonor.build.my.tower.mania.menu.LevelScreen;
import com.telnonor.build.my.tower.mania.menu.MenuScreen;

import org.junit.Test;

/** The house-ad units the menus reach, and the dim overlay drawn behind their popups. */
public class HouseAdTest extends GameTestBase {
    /** The most full-screen draws of the dim overlay in one frame since the last look. */
    private static volatile int dims, inFrame;
    /**
     * Frame id of the last counted overlay draw; a draw on a new id restarts inFrame at 1.
     */
    private static long frame;

    private static void tap(UiSprite button) {
        touch(button.position.x, button.position.y);
    }

    private static String lastEvent() {
        return AndroidLauncher.events.get(AndroidLauncher.events.size() - 1);
    }

    /** How many times a frame now draws the overlay over the whole screen. */
    private static int dims() {
        // The first two frames let the last tap's popup settle before the reset, and the next
        // three frames collect a fresh maximum.
        frames(2);
        dims = 0;
        frames(3);
        return dims;
    }

    @Test
    public void overlayDimsBehindTheSubMenuTheOptionsAndTheSharePopup() {
        onGame(() -> {
            Texture overlay = SpriteAssets.instance.overlay;
            Engine.batch = new SpriteBatch() {
                @Override
                public void draw(Texture texture, float x, float y, float width, float height) {
                    // Only draws covering the whole 480 by 854 area count, so smaller uses of the
                    // overlay texture are ignored.
                    if (texture == overlay && width == 480 && height == 854) {
                        // Example: two overlay draws in frame 7 take inFrame to 1 and then 2; the
                        // first draw in frame 8 sets it back to 1, while dims keeps 2.
                        inFrame = frame == Gdx.graphics.getFrameId() ? inFrame + 1 : 1;
                        frame = Gdx.graphics.getFrameId();
                        dims = Math.max(dims, inFrame);
                    }
                    super.draw(texture, x, y, width, height);
                }
            };
            // The new MenuScreen is set after the batch swap, so all of its drawing goes through
            // the counting batch.
            ScreenManager.instance.setScreen(new MenuScreen());
            return null;
        });
        assertEquals(0, dims());
        tap(field(screen(), "menuButton"));
        UiGroup list = field(screen(), "menuList");
        waitFor(() -> list.position.x == Engine.width);
        assertEquals(1, dims());
        // Entry 3 opens a popup over the list that is already dimmed, and this adds a second
        // overlay draw per frame.
        tap(list.children.get(3));
        assertEquals(2, dims());
        back();
        // The first back closes the popup and the second slides the list out.
        back();
        waitFor(() -> list.position.x == -Engine.width);
        assertEquals(0, dims());

        onGame(() -> {
            ScreenManager.instance.setScreen(new LevelScreen(0));
            return null;
        });
        // Back on the level screen opens its menu; entry 3 of that menu is the same entry that
        // LevelTest opens the share popup with.
        back();
        frames(1); // drawn once: the menu's buttons are placed
        tap(((ButtonMenu) field(screen(), "menu")).children.get(3));
        assertEquals(1, dims());
        back();
        assertEquals(0, dims());
    }

    @Test
    public void levelMenuReachesTheInterstitialAndTheMoreGamesUnit() {
        onGame(() -> {
            ScreenManager.instance.setScreen(new LevelScreen(1));
            return null;
        });
        back();
        frames(1);
        ButtonMenu menu = field(screen(), "menu");
        AndroidLauncher.events.clear();
        tap(menu.children.get(0));
        waitFor(() -> !AndroidLauncher.events.isEmpty());
        // Any of the three interstitial events is accepted, because which one shows depends on a
        // rotation index that carries over between tests.
        assertTrue(lastEvent().matches("ShowCB|ShowADMOB|showFBFull"));
        tap(menu.children.get(4));
        // No house ad loads under test, so the more-games entry ends in a failure event with a
        // null package.
        assertEquals("AdFailedToLoad {AD_PKG=null, TYPE=GBMore}", lastEvent());
    }
}
