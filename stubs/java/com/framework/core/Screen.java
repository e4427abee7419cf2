/*
 * Stand-in for the game framework the screens were written against (not available): a full
 * screen, shown by the ScreenManager.
 */
package com.framework.core;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gamekit.view.ViewCamera;

public abstract class Screen extends Layer {
    protected final ViewCamera camera = new ViewCamera(Engine.width * 2, Engine.height * 2);
    protected final SpriteBatch batch = Engine.batch;
    protected final float centerX = Engine.width, centerY = Engine.height;
    protected final Vector2 touch = Engine.touch;
    /** Extra input (gesture detectors) that gets what the screen's touch hooks leave. */
    protected final Input input = new Input();

    protected Screen() {
        super(false);
        active = true;
    }

    public boolean isTransparent() {
        return false;
    }

    public boolean isAlwaysVisible() {
        return false;
    }

    /** While false, the screen gets no touches and no back key. */
    public boolean acceptsInput() {
        return true;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public static final class Input extends InputMultiplexer {
        public void register(InputProcessor processor) {
            addProcessor(processor);
        }
    }
}
