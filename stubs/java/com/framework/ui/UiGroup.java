/*
 * Stand-in for the game framework the screens were written against (not available): buttons
 * placed around the group's position (its centre) by their offsets; a tap on one selects it.
 */
package com.framework.ui;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class UiGroup {
    public final List<UiSprite> children = new ArrayList<UiSprite>();
    public final Vector2 position = new Vector2();
    public final Vector2 offset = new Vector2();
    public int selectedIndex = -1;

    public UiGroup(float x, float y) {
        offset.set(x, y);
        position.set(x, y);
    }

    public void add(UiSprite child) {
        children.add(child);
    }

    private void place() {
        for (UiSprite child : children) {
            child.moveTo(position.x + child.offset.x, position.y + child.offset.y);
        }
    }

    /** The top-most child (the last added, drawn last) under the finger is pressed. */
    public boolean touchDown() {
        place();
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).touchDown()) {
                return true;
            }
        }
        return false;
    }

    public boolean touchUp() {
        place();
        for (UiSprite child : children) {
            if (child.touchUp()) {
                return true;
            }
        }
        return false;
    }

    /** True once after a tap on a button, which becomes the selected one. */
    public boolean isTapped() {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).isTapped()) {
                selectedIndex = i;
                return true;
            }
        }
        return false;
    }

    public boolean press() {
        return touchDown();
    }

    public boolean drag() {
        return touchUp();
    }

    public boolean release() {
        return isTapped();
    }

    public void draw() {
        draw(1f);
    }

    public void draw(float alpha) {
        place();
        for (UiSprite child : children) {
            child.draw(alpha);
        }
    }
}
