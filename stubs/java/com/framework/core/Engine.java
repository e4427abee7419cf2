/*
 * Stand-in for the game framework the screens were written against (not available): the
 * engine's shared state.
 */
package com.framework.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public final class Engine {
    /** Half the virtual screen size, 480 x 854. */
    public static float width = 240f, height = 427f;
    public static SpriteBatch batch;
    /** The last touch, in screen units. */
    public static final Vector2 touch = new Vector2();

    private Engine() {
    }
}
