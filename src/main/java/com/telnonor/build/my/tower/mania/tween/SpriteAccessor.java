/*
 * Tweens a UiSprite's position as x then y; reads come from position directly, while writes go
 * through moveTo.
 */
package com.telnonor.build.my.tower.mania.tween;

import com.framework.ui.UiSprite;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Lets the tween engine move a sprite button's centre.
 */
public final class SpriteAccessor implements TweenAccessor<UiSprite> {
    public static final int POSITION = 0;

    @Override
    public int getValues(UiSprite target, int tweenType, float[] returnValues) {
        returnValues[0] = target.position.x;
        returnValues[1] = target.position.y;
        return 2;
    }

    @Override
    public void setValues(UiSprite target, int tweenType, float[] newValues) {
        target.moveTo(newValues[0], newValues[1]);
    }
}
