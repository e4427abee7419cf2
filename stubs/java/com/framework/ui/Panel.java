/*
 * Stand-in for the game framework the screens were written against (not available): a popup
 * over a group that fades in from `from` to `to` when opened and is gone when closed; its
 * listener hears each change of visibility.
 */
package com.framework.ui;

public class Panel {
    public interface Listener {
        void onChange();
    }

    public final UiGroup group;
    public Listener listener;
    public float speed = 5f, from = 0f, to = 1f, current = 1f;
    public boolean visible, animating;

    public Panel(UiGroup group) {
        this.group = group;
    }

    public void open() {
        visible = true;
        current = from;
        animating = true;
        changed();
    }

    public void close() {
        visible = false;
        animating = false;
        changed();
    }

    private void changed() {
        if (listener != null) {
            listener.onChange();
        }
    }

    public void update(float delta) {
        if (animating) {
            current = Math.min(to, current + speed * delta);
            animating = current < to;
        }
    }

    public void draw() {
        if (visible) {
            group.draw(current);
        }
    }
}
