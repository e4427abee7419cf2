/*
 * Moves a hanging point back and forth. update() advances x by speed times delta, clamps it to
 * centerX plus or minus half the swing width, and reverses direction there, telling the listener;
 * step() raises the point by one row and draw() hangs the rope sprite above it. Subclasses set
 * speed, rope size and centre in their constructors.
 */
package com.telnonor.build.my.tower.mania.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telnonor.build.my.tower.mania.SpriteAssets;

/**
 * The swing the tile hangs from. It moves left and right at speed across the swing width around
 * its centre and turns at either end. Each cut adds margin to the speed, up to size. Units are
 * those of the caller: world units in the game, screen units for the menu pointer.
 */
public class Machine {
    public interface Listener {
        /** Called each time the swing turns. */
        void onSwitch();
    }

    public Listener listener;
    public float speed = 4f, margin = 0.3f, size = 9f;
    protected float x, y;
    protected float centerX;
    /**
     * Zero until setSwingWidth is called; until then both ends sit at centerX, so the point turns
     * and notifies the listener on every update.
     */
    private float halfSwing;
    private int direction = 1;
    /** The rope drawn from the hanging point upwards. */
    protected float ropeWidth = 0.15f, ropeLength = 25f;

    public Machine(float x, float y) {
        this.x = x;
        this.y = y;
        centerX = x;
    }

    public void setSwingWidth(float width) {
        halfSwing = width / 2;
    }

    public void update(float delta) {
        x += direction * speed * delta;
        if (direction > 0 && x >= centerX + halfSwing) {
            // Clamping stops an overshoot from carrying past the end: with centerX 5, halfSwing 3
            // and speed 4, a 0.5 second step from x 7 would reach 9 but stops at 8, and then the
            // direction flips.
            x = centerX + halfSwing;
            turn();
        } else if (direction < 0 && x <= centerX - halfSwing) {
            x = centerX - halfSwing;
            turn();
        }
    }

    private void turn() {
        direction = -direction;
        if (listener != null) {
            listener.onSwitch();
        }
    }

    /** Rises one row once a tile is placed; the swing keeps its width. */
    public void step(float width, float rowHeight) {
        // Only the height changes; width is not used.
        y += rowHeight;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void draw(Batch batch) {
        Sprite rope = SpriteAssets.instance.ropeSprite;
        // The rope is centred on x and runs ropeLength upwards from y.
        rope.setBounds(x - ropeWidth / 2, y, ropeWidth, ropeLength);
        rope.draw(batch);
    }
}
