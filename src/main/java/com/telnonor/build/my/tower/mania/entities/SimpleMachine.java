/*
 * A Machine with its speed raised to 7 and margin set to 0; it swings and turns exactly as the
 * base class does.
 */
package com.telnonor.build.my.tower.mania.entities;

/**
 * The base row's plain swing: it starts at the base row's speed and never speeds up by itself
 * (the base row draws a new speed on every placement).
 */
public final class SimpleMachine extends Machine {
    public SimpleMachine(float x, float y) {
        super(x, y);
        speed = 7f;
        margin = 0f;
        size = 11f;
    }
}
