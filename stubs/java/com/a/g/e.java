/*
 * Stand-in for the game framework the menus were written against (not available): the compiled
 * name of the framework's popup Panel, with its compiled method names.
 */
package com.a.g;

import com.framework.ui.Panel;

public class e extends Panel {
    public e(a_2 group) {
        super(group);
    }

    public void a(float delta) {
        update(delta);
    }

    public void a() {
        draw();
    }
}
