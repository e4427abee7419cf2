/*
 * Checks framework rules the game relies on. A tap counts only when the press and release both
 * land on the button with no input reset between them. It also checks Layout anchors, Panel open
 * and close, and that a high score saved under the framework's preference key is read into
 * GameProgress. Work that touches the running game goes through onGame.
 */
package com.telnonor.build.my.tower.mania;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.framework.core.GameScreen;
import com.framework.core.ScreenManager;
import com.framework.layout.Layout;
import com.framework.layout.Layout.Anchor;
import com.framework.ui.Panel;
import com.framework.ui.UiGroup;
import com.framework.ui.UiSprite;

import org.junit.Test;

public class FrameworkRulesTest extends GameTestBase {

    static final class Recorder extends GameScreen {
        final StringBuilder log = new StringBuilder();
        /**
         * Built from SpriteAssets.instance, so assets must be loaded before a Recorder is made.
         */
        final UiSprite button = new UiSprite(SpriteAssets.instance.playSprite, "b");

        @Override
        public boolean touchDown(int pointer) {
            log.append(" down");
            return button.touchDown();
        }

        @Override
        public boolean touchUp(int pointer) {
            log.append(" up");
            return button.touchUp();
        }

        @Override
        public boolean tap(int pointer) {
            // Records whether the button counts as tapped and returns false, so every tap decision
            // shows up in the log.
            log.append(button.isTapped() ? " tap" : " none");
            return false;
        }

        void drop() {
            resetInput();
        }
    }

    @Test
    public void aTapIsAPressAndReleaseOnTheButton() {
        Recorder screen = onGame(() -> {
            Recorder r = new Recorder();
            r.button.moveTo(100, 100);
            ScreenManager.instance.setScreen(r);
            return r;
        });
        // A press and release on the button gives " down up tap".
        touch(100, 100);
        onGame(() -> {
            ScreenManager m = ScreenManager.instance;
            // Screen y runs down from the top, so h - 100 places the touch 100 from the bottom, on
            // the button.
            int h = Gdx.graphics.getHeight();
            m.touchDown(100, h - 100, 0, 0);
            // The release at (300, 300) is off the button, giving " down up none".
            m.touchUp(300, h - 300, 0, 0);
            m.touchDown(100, h - 100, 0, 0);
            // Pressed on the button, but the input is reset before the release, giving " down up
            // none".
            screen.drop();
            return m.touchUp(100, h - 100, 0, 0);
        });
        assertEquals(" down up tap down up none down up none", screen.log.toString());
    }

    @Test
    public void anchorsPanelsAndOnePreferenceStore() {
        // With these arguments LEFT gives 10, CENTER 250 and RIGHT 490, which is 10 plus 0, 240
        // and 480.
        assertEquals(10, Layout.alignedPosition(Anchor.LEFT, 240, 240, 10), 0);
        assertEquals(250, Layout.alignedPosition(Anchor.CENTER, 240, 240, 10), 0);
        assertEquals(490, Layout.alignedPosition(Anchor.RIGHT, 240, 240, 10), 0);

        Panel panel = new Panel(new UiGroup(0, 0));
        int[] changes = {0};
        panel.listener = () -> changes[0]++;
        panel.open();
        assertTrue(panel.visible && panel.animating);
        // One second of update is enough to finish the opening animation, leaving current equal to
        // to.
        panel.update(1);
        assertFalse(panel.animating);
        assertEquals(panel.to, panel.current, 0);
        panel.close();
        assertFalse(panel.visible);
        // The listener ran once for open and once for close.
        assertEquals(2, changes[0]);

        // LevelScreen saves the best score under the framework's name; the next launch reads it
        onGame(() -> {
            com.framework.core.Prefs.put("HIGHSCORE1", 77L);
            GameProgress.createInstance();
            return null;
        });
        assertEquals(77, GameProgress.getInstance().highScores[1]);
    }
}
