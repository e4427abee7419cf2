/*
 * Stand-in for the game kit the game was written against (not available): a camera over a view
 * of a given size.
 */
package com.gamekit.view;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class ViewCamera extends OrthographicCamera {
    public float viewWidth, viewHeight;

    public ViewCamera(float viewWidth, float viewHeight) {
        setSize(viewWidth, viewHeight);
    }

    public void setSize(float viewWidth, float viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        applyViewport();
    }

    /** Shows the whole view, its lower left corner at the origin. */
    public void applyViewport() {
        viewportWidth = viewWidth;
        viewportHeight = viewHeight;
        position.set(viewWidth / 2, viewHeight / 2, 0);
        update();
    }
}
