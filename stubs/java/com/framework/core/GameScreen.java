/*
 * Stand-in for the game framework the screens were written against (not available): a screen
 * with the three touch phases, in this order: touchDown (finger down), touchUp (finger up), then
 * tap.
 */
package com.framework.core;

import com.framework.ui.UiSprite;

public abstract class GameScreen extends Screen {

    public boolean touchDown(int pointer) {
        return false;
    }

    public boolean touchUp(int pointer) {
        return false;
    }

    public boolean tap(int pointer) {
        return false;
    }

    public void draw(float delta) {
    }

    public boolean isPaused() {
        return false;
    }

    public boolean isOverlayVisible() {
        return false;
    }

    /** Drops a pending button press, so that it cannot finish as a tap. */
    protected void resetInput() {
        UiSprite.pressed = null;
    }

    @Override
    public final void render(float delta) {
        draw(delta);
    }

    @Override
    public final boolean onTouchDown(int pointer) {
        return touchDown(pointer);
    }

    @Override
    public final boolean onTouchUp(int pointer) {
        return touchUp(pointer);
    }

    @Override
    public final boolean onShareTap(int pointer) {
        return tap(pointer);
    }
}
