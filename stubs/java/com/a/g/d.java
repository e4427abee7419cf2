/*
 * Stand-in for the game framework the menus were written against (not available): the compiled
 * name of the play button, a sprite button.
 */
package com.a.g;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class d extends b_2 {
    public d(Sprite sprite, String name) {
        super(sprite, name);
    }
}
