/*
 * A Machine tuned for the menu. The constructor sets screen-unit speed and rope size, and layout()
 * recomputes the swing's centre, width and height from the current Engine size, so it can be
 * called again after a resize.
 */
package com.telnonor.build.my.tower.mania.entities;

import com.framework.core.Engine;

/**
 * The menu pointer, in screen units. It carries the mode sign across the screen and halfWidth past
 * either edge, so it turns with the sign out of sight, and each turn (onSwitch) brings back the
 * other mode's sign.
 */
public final class SpringMachine extends Machine {
    private final float halfWidth;
    private final float topOffset;

    public SpringMachine(float x, float y, float halfWidth) {
        super(x, y);
        this.halfWidth = halfWidth;
        // The height is kept as a distance from the top of the screen.
        topOffset = Engine.height * 2 - y;
        speed = 150f;
        margin = 0f;
        size = speed;
        ropeWidth = 6f;
        ropeLength = Engine.height * 2;
        layout();
    }

    /** Centres the swing on the screen; it reaches halfWidth past both edges. */
    public void layout() {
        centerX = Engine.width;
        y = Engine.height * 2 - topOffset;
        // halfSwing becomes Engine.width + halfWidth, so around centerX = Engine.width the ends
        // lie at -halfWidth and 2 * Engine.width + halfWidth.
        setSwingWidth((Engine.width + halfWidth) * 2);
    }
}
