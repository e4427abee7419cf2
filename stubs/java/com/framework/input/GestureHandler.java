/*
 * Stand-in for the game framework the screens were written against (not available): gestures,
 * with the detector a screen registers.
 */
package com.framework.input;

import com.badlogic.gdx.input.GestureDetector;

public class GestureHandler extends GestureDetector.GestureAdapter {
    public final GestureDetector detector = new GestureDetector(this);
}
