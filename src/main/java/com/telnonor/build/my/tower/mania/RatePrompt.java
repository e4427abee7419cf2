/*
 * A modal layer that asks the player to rate the game, built by SpriteAssets from its popup,
 * button and close sprites. Input arrives as onTouchDown, onTouchUp and then onShareTap; while the
 * prompt is active each handler returns true so layers below get nothing, and otherwise it returns
 * false.
 */
package com.telnonor.build.my.tower.mania;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.framework.core.Engine;
import com.framework.core.Layer;
import com.framework.layout.Layout;
import com.framework.layout.Layout.Anchor;
import com.framework.ui.Button;

/**
 * The rate prompt: while active it dims the screen, shows a small panel with a rate button and a
 * close button, and takes every touch. Rating goes to the store; close or back leaves it unrated.
 */
public final class RatePrompt extends Layer {
    private final SpriteAssets assets;
    private final Sprite panel;
    private final Button rateButton, closeButton;

    public RatePrompt(SpriteAssets assets) {
        this.assets = assets;
        // A copy, so resizing it leaves the options popup as it is.
        panel = new Sprite(assets.popUpSprite);
        // The panel is 320 by 200, so the close button's offset of (135, 75) places it inside the
        // top right corner, 25 units in from each edge of the 160 by 100 half size.
        panel.setSize(320, 200);
        rateButton = new Button(assets.btnSprites[1], "rate");
        rateButton.setPressedSprite(assets.btnCSprites[1]);
        // 20 units below the panel's centre.
        rateButton.setOffset(0, -20);
        closeButton = new Button(assets.closeSprites[0], "close");
        closeButton.setPressedSprite(assets.closeSprites[1]);
        closeButton.setOffset(135, 75);
        // Built after the first layout pass, so it places itself once here.
        layout();
    }

    @Override
    public void layout() {
        panel.setPosition(Engine.width - panel.getWidth() / 2, Engine.height - panel.getHeight() / 2);
        Layout.align(rateButton, Anchor.CENTER, Anchor.CENTER);
        Layout.align(closeButton, Anchor.CENTER, Anchor.CENTER);
    }

    @Override
    public void render(float delta) {
        if (active) {
            // The dimming overlay is drawn at a fixed 480 by 854, beneath the panel and the
            // buttons.
            Engine.batch.draw(assets.overlay, 0f, 0f, 480f, 854f);
            panel.draw(Engine.batch);
            rateButton.draw();
            closeButton.draw();
        }
    }

    @Override
    public boolean onBack() {
        if (active) {
            setActive(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchDown(int pointer) {
        if (active) {
            // The click sounds only when a button takes the press; a touch elsewhere is still
            // swallowed.
            if (rateButton.touchDown() || closeButton.touchDown()) {
                assets.clickSound.play();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchUp(int pointer) {
        if (active) {
            rateButton.touchUp();
            closeButton.touchUp();
            return true;
        }
        return false;
    }

    @Override
    public boolean onShareTap(int pointer) {
        if (active) {
            if (rateButton.isTapped()) {
                // GameProgress records the rating only when the platform reports success; the
                // prompt closes either way.
                if (TowerManiaGame.instance.platform.rateApp()) {
                    GameProgress.markRated();
                }
                setActive(false);
            } else if (closeButton.isTapped()) {
                setActive(false);
            }
            return true;
        }
        return false;
    }
}
