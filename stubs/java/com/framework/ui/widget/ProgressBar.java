/*
 * Stand-in for the game framework the screens were written against (not available): the state
 * of a progress bar, a fill drawn over a base; the screen that shows it draws it.
 */
package com.framework.ui.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public class ProgressBar {
    public final Sprite base, fill;
    public float x, y;
    public final Vector2 offset = new Vector2();
    public float paddingX, paddingY;
    public boolean horizontal = true, fixedOrigin, inverted;
    public float progress;
    /** The fill's size and texture region, read when it is cut to the progress. */
    public float width, height, u, v, u2, v2;

    public ProgressBar(Sprite base, Sprite fill) {
        this.base = base;
        this.fill = fill;
        width = fill.getWidth();
        height = fill.getHeight();
        u = fill.getU();
        v = fill.getV();
        u2 = fill.getU2();
        v2 = fill.getV2();
    }
}
