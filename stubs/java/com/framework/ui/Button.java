/*
 * Stand-in for the game framework the screens were written against (not available): the
 * framework's name for a sprite button.
 */
package com.framework.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class Button extends UiSprite {
    public Button(Sprite sprite, String name) {
        super(sprite, name);
    }
}
