/*
 * Puts the share popup on screen as a layer that handles draw and input only while its active flag
 * is set. The panel's change listener passes the panel's visibility to onActiveChanged, which also
 * hides the banner while the layer is active. Touch down presses a button and plays the click
 * sound, and touch up drags the group. A share tap releases the press and shares the current mode
 * and high score on the chosen channel, or closes the panel.
 */
package com.telnonor.build.my.tower.mania.menu.share;

import com.framework.core.Engine;
import com.framework.core.Layer;
import com.framework.core.Sharing;
import com.framework.layout.Layout;
import com.framework.layout.Layout.Anchor;
import com.framework.ui.Panel;
import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.TowerManiaGame;

public final class SharePopupLayer extends Layer {
    public PopupMenu popup;

    public SharePopupLayer(PopupMenu popup) {
        this.popup = popup;
        this.popup.panel.listener = new Panel.Listener() {
            @Override
            public final void onChange() {
                SharePopupLayer.this.onActiveChanged(popup.panel.visible);
            }
        };
    }

    @Override
    public final void layout() {
        Layout.alignGroup(popup.panel.group, Anchor.CENTER, Anchor.CENTER);
    }

    @Override
    public final void update(float delta) {
        // The panel animates only while the layer is active.
        if (active) {
            popup.panel.update(delta);
        }
    }

    @Override
    public final void render(float delta) {
        if (active) {
            // Dim the whole screen behind the open panel
            if (popup.panel.visible) {
                // The 480 by 854 rectangle matches the loading screen's camera size.
                Engine.batch.draw(popup.game.overlay, 0f, 0f, 480f, 854f);
            }
            popup.panel.draw();
        }
    }

    @Override
    public final boolean onBack() {
        if (active) {
            // While active, back closes the panel and returns true rather than passing the event
            // on.
            popup.panel.close();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onShareTap(int index) {
        if (active) {
            if (!popup.panel.animating) {
                // When release() returns true, selectedIndex picks the channel: 1 to 5 map to the
                // cases below, and 0 or any other index stays on Facebook.
                if (popup.panel.group.release()) {
                    Sharing.Channel type = Sharing.Channel.FACEBOOK;
                    switch (popup.panel.group.selectedIndex) {
                        case 1:
                            type = Sharing.Channel.GMAIL;
                            break;
                        case 2:
                            type = Sharing.Channel.TWITTER;
                            break;
                        case 3:
                            type = Sharing.Channel.GOOGLE_PLUS;
                            break;
                        case 4:
                            type = Sharing.Channel.WHATS_APP;
                            break;
                        case 5:
                            type = Sharing.Channel.MESSENGER;
                            break;
                        default:
                            break;
                    }

                    GameProgress progress = GameProgress.getInstance();
                    // Mode 0 is shared as Classic and any other mode as Modern, with the high
                    // score turned into text.
                    TowerManiaGame.instance.share(type, progress.currentMode == 0 ? "Classic" : "Modern",
                            progress.getCurrentHighScore() + "");
                } else if (!popup.panel.animating) {
                    popup.panel.close();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(int index) {
        if (active) {
            if (!popup.panel.animating) {
                popup.panel.group.drag();
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouchDown(int index) {
        if (active) {
            if (!popup.panel.animating) {
                if (popup.panel.group.press()) {
                    popup.game.clickSound.play();
                }
                // While active this returns true whether or not the panel is animating; the press
                // and the click sound happen only when it is not.
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        // The banner is shown only while this layer's active field is false.
        TowerManiaGame.instance.setBannerVisible(!this.active);
    }
}
