/*
 * Checks that a launched game has reached the menu screen, with its platform bridge tied back to
 * the test's launcher, the bridge's game-services data loaded, and the sprite assets and their
 * music track in place.
 */
package com.telnonor.build.my.tower.mania;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telnonor.build.my.tower.mania.menu.MenuScreen;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void launcherStartsTheGameThroughTheLoadingScreenToTheMenu() {
        // launch() waited for the menu, which only the loading screen shows
        assertTrue(screen() instanceof MenuScreen);
        assertTrue(TowerManiaGame.instance.platform instanceof PlatformBridge);
        // The same object must be held, not an equal one, so the bridge calls back into the
        // launcher this test drives.
        assertSame(launcher, ((PlatformBridge) TowerManiaGame.instance.platform).launcher);
        // PlatformBridge.initialize() loaded the game-services ids
        assertNotNull(((PlatformBridge) TowerManiaGame.instance.platform).achievementData);
        assertNotNull(SpriteAssets.instance);
        // the menu, the options toggle and the pause play, stop and pause a loaded track
        assertNotNull(SpriteAssets.instance.music.track);
    }
}
