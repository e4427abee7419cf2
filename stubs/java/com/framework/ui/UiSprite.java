/*
 * Stand-in for the game framework the screens were written against (not available): a sprite
 * button. Its position is its centre; its offset is its place from its screen anchor or within
 * its group. A press on it turns into a tap when the finger is lifted on it.
 */
package com.framework.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.Engine;

public class UiSprite {
    /** The one button a finger is pressing, if any. */
    public static UiSprite pressed;

    public final String name;
    public final Vector2 position = new Vector2();
    public final Vector2 offset = new Vector2();
    protected Sprite sprite;
    protected Sprite pressedSprite;
    private boolean tapped;

    public UiSprite(Sprite sprite, String name) {
        this.sprite = sprite;
        this.name = name;
    }

    public void setOffset(float x, float y) {
        offset.set(x, y);
    }

    /** Its place within its group. */
    public void setPosition(float x, float y) {
        setOffset(x, y);
    }

    public void moveTo(float x, float y) {
        position.set(x, y);
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setPressedSprite(Sprite pressedSprite) {
        this.pressedSprite = pressedSprite;
    }

    public float getWidth() {
        return sprite.getWidth();
    }

    public float getHeight() {
        return sprite.getHeight();
    }

    public boolean contains(float x, float y) {
        return Math.abs(x - position.x) <= getWidth() / 2 && Math.abs(y - position.y) <= getHeight() / 2;
    }

    /** Finger down: pressed when the touch is on it. */
    public boolean touchDown() {
        if (contains(Engine.touch.x, Engine.touch.y)) {
            pressed = this;
            return true;
        }
        return false;
    }

    /** Finger up: a press ends, and is a tap when the finger is still on it. */
    public boolean touchUp() {
        if (pressed != this) {
            return false;
        }
        pressed = null;
        tapped = contains(Engine.touch.x, Engine.touch.y);
        return true;
    }

    /** True once after a tap. */
    public boolean isTapped() {
        boolean wasTapped = tapped;
        tapped = false;
        return wasTapped;
    }

    public void draw() {
        draw(1f);
    }

    /** Draws its look at its own place, leaving the sprite where its owner put it. */
    public void draw(float alpha) {
        Sprite shown = pressed == this && pressedSprite != null ? pressedSprite : sprite;
        float color = Engine.batch.getPackedColor();
        Engine.batch.setColor(1f, 1f, 1f, alpha);
        Engine.batch.draw(shown, position.x - shown.getWidth() / 2, position.y - shown.getHeight() / 2,
                shown.getWidth(), shown.getHeight());
        Engine.batch.setPackedColor(color);
    }
}
