/*
 * Stand-in for the game framework the screens were written against (not available): the
 * framework's name for a button group.
 */
package com.framework.ui;

public class ButtonMenu extends UiGroup {
    public ButtonMenu(float x, float y) {
        super(x, y);
    }
}
