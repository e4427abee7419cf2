/*
 * Stand-in for the game kit the game was written against (not available): the kit's name for
 * the framework's Layout.
 */
package com.gamekit.view;

import com.framework.layout.Layout;

public final class SpriteAligner extends Layout {
    private SpriteAligner() {
    }
}
