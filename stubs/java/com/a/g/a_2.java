/*
 * Stand-in for the game framework the menus were written against (not available): the compiled
 * name of the framework's button group, UiGroup, with its compiled method names.
 */
package com.a.g;

import com.framework.ui.UiGroup;

public class a_2 extends UiGroup {
    public a_2(float x, float y) {
        super(x, y);
    }

    public void a(b_2 child) {
        add(child);
    }

    public void a() {
        draw();
    }

    public boolean b() {
        return touchDown();
    }

    public boolean d() {
        return touchUp();
    }

    public boolean c() {
        return isTapped();
    }
}
