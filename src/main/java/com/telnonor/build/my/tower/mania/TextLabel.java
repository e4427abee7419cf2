/*
 * A fading text sprite, used for the score and bonus labels in SpriteAssets. show() restarts the
 * fade, setPosition() moves the centre, and each draw() advances the timer by the frame's delta,
 * so a label fades only while it is being drawn.
 */
package com.telnonor.build.my.tower.mania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.framework.core.Engine;

/**
 * A shown text: show(sprite) puts the text sprite up, centred on the label's position, and it fades
 * out over a short while.
 */
public final class TextLabel {
    private static final float DURATION = 1.2f;
    private Sprite sprite;
    private float time;
    private float x, y;

    public void show(Sprite sprite) {
        this.sprite = sprite;
        time = 0;
    }

    /** Sets the centre. */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Draws on Engine.batch, which must be begun. */
    public void draw() {
        if (sprite == null) {
            return;
        }
        time += Gdx.graphics.getDeltaTime();
        if (time >= DURATION) {
            sprite = null;
            return;
        }
        sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
        // Alpha falls linearly from 1 to 0 over DURATION: 0.6 seconds in, the sprite is drawn at
        // half opacity, and from 1.2 seconds it is dropped.
        sprite.draw(Engine.batch, 1f - time / DURATION);
    }
}
