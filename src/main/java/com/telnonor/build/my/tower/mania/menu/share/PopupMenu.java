/*
 * Builds the share popup: a board sprite with one button per share sprite in a row, wrapped in a
 * Panel that runs from 0 to 1 at speed 5.
 */
package com.telnonor.build.my.tower.mania.menu.share;

import com.framework.ui.Panel;
import com.framework.ui.UiGroup;
import com.framework.ui.UiSprite;
import com.telnonor.build.my.tower.mania.SpriteAssets;

public final class PopupMenu {
    SpriteAssets game = SpriteAssets.instance;

    public Panel panel;

    public PopupMenu() {
        UiGroup root = new UiGroup(0, 0);
        UiSprite board = new UiSprite(game.maskBaseSprite, "popUp");
        board.setPosition(0, 0);
        root.add(board);

        for (int i = 0; i < game.shareSprites.length; i++) {
            UiSprite button = new UiSprite(game.shareSprites[i], "Butt" + i);
            // Buttons are 75 apart starting at -150, so five buttons span -150 to 150.
            button.setPosition(75 * i - 150, 0);
            root.add(button);
        }

        panel = new Panel(root);
        panel.speed = 5f;
        panel.from = 0f;
        panel.to = 1f;
        // The panel starts at its from value, 0.
        panel.current = panel.from;
    }
}
