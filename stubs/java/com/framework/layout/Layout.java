/*
 * Stand-in for the game framework the screens were written against (not available): places
 * sprites and widgets at an anchor of the screen. Positions of widgets and groups are their
 * centres; a widget is placed at the anchor plus its offset.
 */
package com.framework.layout;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.framework.core.Engine;
import com.framework.ui.UiGroup;
import com.framework.ui.UiSprite;

public class Layout {
    public enum Anchor {
        LEFT, CENTER, RIGHT, TOP, BOTTOM
    }

    private static final Layout instance = new Layout();

    protected Layout() {
    }

    public static Layout getInstance() {
        return instance;
    }

    /** LEFT and BOTTOM give centre - half, CENTER the centre, RIGHT and TOP centre + half; then the offset. */
    public static float alignedPosition(Anchor anchor, float centre, float half, float offset) {
        switch (anchor) {
            case LEFT:
            case BOTTOM:
                return centre - half + offset;
            case RIGHT:
            case TOP:
                return centre + half + offset;
            default:
                return centre + offset;
        }
    }

    /** Centres the sprite on the anchor of a view whose centre is also its half size. */
    public static void align(Sprite sprite, Anchor horizontal, Anchor vertical, float centreX, float centreY, float yOffset) {
        sprite.setPosition(alignedPosition(horizontal, centreX, centreX, 0) - sprite.getWidth() / 2,
                alignedPosition(vertical, centreY, centreY, yOffset) - sprite.getHeight() / 2);
    }

    public static void align(Sprite sprite, Anchor horizontal, Anchor vertical, float yOffset) {
        align(sprite, horizontal, vertical, Engine.width, Engine.height, yOffset);
    }

    public static void alignSprite(Sprite sprite, Anchor horizontal, Anchor vertical, float yOffset) {
        align(sprite, horizontal, vertical, yOffset);
    }

    public static void align(UiSprite widget, Anchor horizontal, Anchor vertical) {
        widget.moveTo(alignedPosition(horizontal, Engine.width, Engine.width, widget.offset.x),
                alignedPosition(vertical, Engine.height, Engine.height, widget.offset.y));
    }

    public static void align(UiGroup group, Anchor horizontal, Anchor vertical) {
        group.position.set(alignedPosition(horizontal, Engine.width, Engine.width, group.offset.x),
                alignedPosition(vertical, Engine.height, Engine.height, group.offset.y));
    }

    public static void alignGroup(UiGroup group, Anchor horizontal, Anchor vertical) {
        align(group, horizontal, vertical);
    }
}
