/*
 * Moves its own copy of a sprite each frame relative to the camera. Sideways motion is integrated
 * from velocity.x and kept within the view's edges. The drawn height is recomputed each frame from
 * the fixed base y rather than accumulated. The sprite and velocity are copied at construction, so
 * several movers can share one template sprite and vector.
 */
package com.telnonor.build.my.tower.mania.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

/**
 * A background mover in world units. It drifts sideways at velocity.x and wraps around the view,
 * or with bounce turns back at the view's edges moved in by leftOffset and rightOffset. With clampY
 * its height is held to the view: it follows the camera's climb by the factor velocity.y, so the
 * nearer movers (smaller factor) pass by faster as the tower grows. Without it, it stays at its
 * height in the world.
 */
public final class MovingSprite {
    private final Sprite sprite;
    private final Vector2 velocity;
    private float x;
    private final float y;
    public float width, leftOffset, rightOffset;
    public boolean clampY = true, bounce;

    public MovingSprite(Sprite sprite, float x, float y, Vector2 velocity) {
        this.sprite = new Sprite(sprite);
        this.x = x;
        this.y = y;
        this.velocity = new Vector2(velocity);
        // Taken from the template sprite; the wrap test uses it so the sprite leaves the view
        // completely before it reappears.
        width = sprite.getWidth();
        this.sprite.setPosition(x, y);
    }

    /**
     * centerX and centerY are the half view size, which is also where the camera starts, so
     * cameraX - centerX is the view's left edge.
     */
    public void update(float cameraX, float cameraY, float centerX, float centerY, float delta) {
        x += velocity.x * delta;
        float left = cameraX - centerX + leftOffset;
        float right = cameraX + centerX + rightOffset;
        // Bouncing clamps to the edge and forces the sign of velocity.x, so a mover that starts
        // outside the range is pulled back in and heads inward.
        if (bounce) {
            if (x < left) {
                x = left;
                velocity.x = Math.abs(velocity.x);
            } else if (x > right) {
                x = right;
                velocity.x = -Math.abs(velocity.x);
            }
        } else if (x + width < left) {
            x = right;
        } else if (x > right) {
            x = left - width;
        }
        // With velocity.y 0.8 and the camera 10 units above its start, the sprite is drawn 8 units
        // above y, so on screen it sinks 2 units as the view climbs.
        sprite.setPosition(x, clampY ? y + (cameraY - centerY) * velocity.y : y);
    }

    public void draw(Batch batch) {
        sprite.draw(batch);
    }
}
