/*
 * Keeps the movers in the order added; the list is public, so callers iterate over it and change
 * it directly.
 */
package com.telnonor.build.my.tower.mania.entities;

import java.util.ArrayList;
import java.util.List;

/** The background movers of a world. */
public final class MovingSpriteList {
    public List<MovingSprite> sprites = new ArrayList<MovingSprite>();

    public void add(MovingSprite sprite) {
        sprites.add(sprite);
    }
}
