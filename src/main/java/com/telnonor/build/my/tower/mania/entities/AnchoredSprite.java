/*
 * Keeps posX and posY in step with the Sprite position by overriding both setPosition and set.
 * Code that reads the fields and code that reads getX or getY therefore always see the same place.
 */
package com.telnonor.build.my.tower.mania.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The tile hanging from the swing. It follows the swing until landed is set, then drops until it
 * hits the stack. posX and posY are its position and always agree with the sprite's own, so a
 * setPosition from outside (the grid snap) is kept by the drop that follows.
 */
public final class AnchoredSprite extends Sprite {
    public float posX, posY;
    public boolean landed, hit;

    public AnchoredSprite(Sprite sprite) {
        // libGDX's copy constructor goes through set(), so the override below also fills posX and
        // posY and clears the flags here.
        super(sprite);
    }

    /**
     * Takes the look, size and position of the given sprite. The tile is then a new one, following
     * the swing again.
     */
    @Override
    public void set(Sprite sprite) {
        super.set(sprite);
        posX = getX();
        posY = getY();
        landed = false;
        hit = false;
    }

    /** Lines the tile up with the left edge of the stack below it. */
    public void snapTo(float leftEdge) {
        // Moves the tile only sideways; the height comes from posY, which equals getY().
        setPosition(leftEdge, posY);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        posX = x;
        posY = y;
    }
}
