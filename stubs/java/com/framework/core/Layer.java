/*
 * Stand-in for the game framework the screens were written against (not available): a layer
 * drawn over the screen and asked for input first while active. Screens are layers too.
 */
package com.framework.core;

public abstract class Layer {
    public boolean active;

    /** An overlay layer registers itself with the screen manager when built. */
    protected Layer() {
        this(true);
    }

    Layer(boolean overlay) {
        if (overlay) {
            ScreenManager.instance.layers.add(this);
        }
    }

    public void layout() {
    }

    public void update(float delta) {
    }

    public void render(float delta) {
    }

    public boolean onBack() {
        return false;
    }

    /** Finger down. */
    public boolean onTouchDown(int pointer) {
        return false;
    }

    /** Finger up. */
    public boolean onTouchUp(int pointer) {
        return false;
    }

    /** The tap that follows a finger up. */
    public boolean onShareTap(int pointer) {
        return false;
    }

    public void onActiveChanged(boolean active) {
        this.active = active;
    }

    public void setActive(boolean active) {
        onActiveChanged(active);
    }
}
