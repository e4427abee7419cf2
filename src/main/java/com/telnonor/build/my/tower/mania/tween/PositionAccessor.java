/*
 * Reads and writes a UiGroup's position as two tween values, x then y, whatever the tweenType.
 */
package com.telnonor.build.my.tower.mania.tween;

import com.framework.ui.UiGroup;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Lets the tween engine move a group's centre, and its buttons with it.
 */
public final class PositionAccessor implements TweenAccessor<UiGroup> {
    public static final int POSITION = 0;

    @Override
    public int getValues(UiGroup target, int tweenType, float[] returnValues) {
        returnValues[0] = target.position.x;
        returnValues[1] = target.position.y;
        // Tells the tween engine that two values are in use.
        return 2;
    }

    @Override
    public void setValues(UiGroup target, int tweenType, float[] newValues) {
        target.position.set(newValues[0], newValues[1]);
    }
}
