/*
 * Stand-in for the game framework the menus were written against (not available): the compiled
 * name of the framework's sprite button, UiSprite, with its compiled method names.
 */
package com.a.g;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.framework.ui.UiSprite;

public class b_2 extends UiSprite {
    public b_2(Sprite sprite, String name) {
        super(sprite, name);
    }

    /** Offset. */
    public void b(float x, float y) {
        setOffset(x, y);
    }

    /** Position. */
    public void a(float x, float y) {
        moveTo(x, y);
    }

    public void b(Sprite pressedSprite) {
        setPressedSprite(pressedSprite);
    }

    public void a(Sprite sprite) {
        setSprite(sprite);
    }

    /** The pressed look becomes the normal look. */
    public void j() {
        setPressedSprite(sprite);
    }

    public float a() {
        return getWidth();
    }

    public float b() {
        return getHeight();
    }

    public float g() {
        return position.x;
    }

    public float h() {
        return position.y;
    }

    public void i() {
        draw();
    }

    public boolean k() {
        return touchDown();
    }

    public boolean m() {
        return touchUp();
    }

    public boolean l() {
        return isTapped();
    }
}
