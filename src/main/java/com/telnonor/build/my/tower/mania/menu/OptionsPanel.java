/*
 * Builds the settings popup as one a_2 group at (0, 25) holding a background image, three text
 * images, the music control and the close control, all wrapped in an e instance. MenuScreen reads
 * the package-private fields to handle touches, to swap the music icon and to draw credit text at
 * popupX and popupY, which its layout() sets. toggle() flips popup visibility and shows the banner
 * only while the popup is hidden.
 */
package com.telnonor.build.my.tower.mania.menu;

import com.a.g.a_2;
import com.a.g.b_2;
import com.a.g.e;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.SpriteAssets;
import com.telnonor.build.my.tower.mania.TowerManiaGame;

public final class OptionsPanel {

    private GameProgress gameState = GameProgress.getInstance();
    SpriteAssets theme = SpriteAssets.instance;
    public e popup;
    b_2 closeButton;
    Sprite musicOnSprite;
    Sprite musicOffSprite;
    b_2 musicButton;
    float popupX;
    float popupY;

    public OptionsPanel() {
        // Children are placed by offsets from this group, for example the close control at (188,
        // 195).
        a_2 popupGroup = new a_2(0, 25);

        b_2 popUpImage = new b_2(theme.popUpSprite, "popUp");
        popUpImage.b(0, 0);
        popupGroup.a(popUpImage);

        b_2 setTextImage = new b_2(theme.settingTextSprite, "setText");
        setTextImage.b(0, 150);
        popupGroup.a(setTextImage);

        b_2 musicTextImage = new b_2(theme.musicTextSprite, "musicText");
        musicTextImage.b(-60, 80);
        popupGroup.a(musicTextImage);

        b_2 creditTextImage = new b_2(theme.creditTextSprite, "creditText");
        creditTextImage.b(0, 0);
        popupGroup.a(creditTextImage);

        musicOnSprite = theme.onSprite;
        musicOffSprite = theme.offSprite;

        // The initial icon matches GameProgress.soundOn at construction time. Later changes are applied by
        // MenuScreen.tap(int).
        musicButton = new b_2(GameProgress.soundOn ? musicOnSprite : musicOffSprite, "musicButton");
        musicButton.b(65, 80);
        musicButton.j();
        popupGroup.a(musicButton);

        closeButton = new b_2(theme.closeSprites[0], "closeButton");
        closeButton.b(188, 195);
        closeButton.b(theme.closeSprites[1]);
        popupGroup.a(closeButton);

        popup = new e(popupGroup);
    }

    public final void toggle() {
        // The banner is hidden while the popup is open and shown again once it closes.
        popup.visible = !popup.visible;
        TowerManiaGame.instance.setBannerVisible(!popup.visible);
    }
}
