/*
 * Builds every sprite, sound and font, plus the rate prompt, from an AssetManager that has
 * finished loading, because each get() fails for an asset not yet loaded. Each atlas is read once
 * into a local; regions named with a numeric suffix become arrays through sprites(), button looks
 * come from pair(), and world sprites are rescaled in place by toWorld(). The ratePrompt is built
 * last because its constructor reads the popup, button and close sprites made above. instance and
 * the fields under "Set by others" are not assigned here.
 */
package com.telnonor.build.my.tower.mania;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.framework.ads.units.PlatformAd;
import com.framework.audio.MusicTrack;
import com.framework.layout.Layout;
import com.telnonor.build.my.tower.mania.menu.share.SharePopupLayer;

/**
 * Every sprite, sound and font of the game, built once the asset manager has loaded them. Menu and
 * overlay sprites are in screen units (pixels); world sprites are in world units (pixels / 40).
 */
public final class SpriteAssets {
    /**
     * Not assigned in this class; readers such as Machine.draw need it set before they run.
     */
    public static SpriteAssets instance;

    // Menu
    public Sprite bgSprite, raySprite, playSprite, maskBaseSprite, popUpSprite;
    public Sprite settingTextSprite, musicTextSprite, creditTextSprite, onSprite, offSprite;
    public Sprite[] modeSprites, menuSprites, leaderSprites, exitSprites, closeSprites;
    public Sprite[] btnSprites, btnCSprites, shareSprites;
    // Game overlays
    public Sprite baseOverSprite, fontBaseSprite, bestBaseSprite, newBadgeSprite;
    public Sprite[] pauseSprites, gBtnSprites, gBtnCSprites, modeBgSprites, backgroundSprites, textSprites;
    // World
    public Sprite baseBackdrop, baseFront, ropeSprite;
    public Sprite[] groundSprites, foundationSprites, shortBlockSprites, smallOrnamentSprites;
    public Sprite[] blockEdgeSprites, ornamentSprites, baseFillerSprites;
    public Sprite[][] blockSprites, skySprites;

    public Sound clickSound, dropSound, fixSound;
    public BitmapFont font, titleFont;
    public MusicTrack music;
    /**
     * Created with the object, so both exist before show() is ever called; they start with no
     * sprite and draw nothing.
     */
    public TextLabel scoreLabel = new TextLabel(), bonusLabel = new TextLabel();
    public RatePrompt ratePrompt;

    // Set by others
    public Layout layout;
    public Texture overlay;
    public PlatformAd platformAd;
    public SharePopupLayer sharePopup;

    public SpriteAssets(AssetManager assets) {
        TextureAtlas home = assets.get("data/home/home.pack", TextureAtlas.class);
        TextureAtlas enc = assets.get("data/world/enc.pack", TextureAtlas.class);
        TextureAtlas active = assets.get("data/world/active.pack", TextureAtlas.class);
        // Indexed by game mode, 0 and 1, matching the loop below.
        TextureAtlas[] modes = {assets.get("data/world/mode0/mode0.pack", TextureAtlas.class),
                assets.get("data/world/mode1/mode1.pack", TextureAtlas.class)};
        TextureAtlas[] particles = {assets.get("data/world/particle0.pack", TextureAtlas.class),
                assets.get("data/world/particle1.pack", TextureAtlas.class)};

        bgSprite = home.createSprite("bg");
        raySprite = home.createSprite("ray");
        playSprite = home.createSprite("play");
        maskBaseSprite = home.createSprite("maskBase");
        popUpSprite = home.createSprite("popUp");
        settingTextSprite = home.createSprite("settingText");
        musicTextSprite = home.createSprite("musicText");
        creditTextSprite = home.createSprite("creditText");
        onSprite = home.createSprite("on");
        offSprite = home.createSprite("off");
        // Two regions, mode0 and mode1.
        modeSprites = sprites(home, "mode", 2);
        menuSprites = pair(home, "menu");
        leaderSprites = pair(home, "leader");
        exitSprites = pair(home, "exit");
        closeSprites = pair(home, "close");
        pauseSprites = pair(home, "pause");
        // btn0 to btn4 and the pressed looks btnC0 to btnC4 share indices, which is how RatePrompt
        // pairs btnSprites[1] with btnCSprites[1].
        btnSprites = sprites(home, "btn", 5);
        btnCSprites = sprites(home, "btnC", 5);
        gBtnSprites = sprites(home, "gBtn", 5);
        gBtnCSprites = sprites(home, "gBtnC", 5);
        shareSprites = sprites(home, "share", 5);
        baseOverSprite = home.createSprite("baseOver");
        fontBaseSprite = home.createSprite("fontBase");
        bestBaseSprite = home.createSprite("bestBase");
        newBadgeSprite = home.createSprite("newBadge");
        // Taken from the enc atlas and left in screen units.
        textSprites = sprites(enc, "text", 6);

        modeBgSprites = new Sprite[2];
        blockSprites = new Sprite[2][];
        groundSprites = new Sprite[2];
        foundationSprites = new Sprite[2];
        skySprites = new Sprite[2][];
        for (int mode = 0; mode < 2; mode++) {
            // The mode background stays in screen units, while the other per-mode sprites are
            // converted to world units.
            modeBgSprites[mode] = modes[mode].createSprite("modeBg");
            blockSprites[mode] = toWorld(sprites(modes[mode], "block", 5));
            groundSprites[mode] = toWorld(modes[mode].createSprite("ground"));
            foundationSprites[mode] = toWorld(modes[mode].createSprite("foundation"));
            skySprites[mode] = toWorld(sprites(particles[mode], "sky", 4));
        }
        // Only mode 0's atlas supplies the base backdrop and front.
        baseBackdrop = toWorld(modes[0].createSprite("baseBackdrop"));
        baseFront = toWorld(modes[0].createSprite("baseFront"));
        // Twenty separate sprites over the same star region, so each one can be placed on its own.
        backgroundSprites = new Sprite[20];
        for (int i = 0; i < backgroundSprites.length; i++) {
            backgroundSprites[i] = modes[1].createSprite("star");
        }

        shortBlockSprites = toWorld(sprites(active, "short", 5));
        smallOrnamentSprites = toWorld(sprites(active, "smallOrn", 2));
        blockEdgeSprites = toWorld(sprites(active, "edge", 3));
        ornamentSprites = toWorld(sprites(active, "orn", 4));
        baseFillerSprites = toWorld(sprites(active, "filler", 3));
        // Not rescaled, because Machine.draw sets the rope's bounds on every draw.
        ropeSprite = active.createSprite("rope");

        clickSound = assets.get("data/sfx/clickSound.wav", Sound.class);
        dropSound = assets.get("data/sfx/drop.mp3", Sound.class);
        fixSound = assets.get("data/sfx/fix.mp3", Sound.class);
        // Music is wrapped in a MusicTrack; sounds and fonts are used as loaded.
        music = new MusicTrack(assets.get("data/sfx/music.mp3", Music.class));
        font = assets.get("data/font20.fnt", BitmapFont.class);
        titleFont = assets.get("data/yuFont40.fnt", BitmapFont.class);

        ratePrompt = new RatePrompt(this);
    }

    /** Regions name0 .. name(count - 1). */
    private static Sprite[] sprites(TextureAtlas atlas, String name, int count) {
        Sprite[] sprites = new Sprite[count];
        for (int i = 0; i < count; i++) {
            // For a region missing from the atlas, TextureAtlas.createSprite gives null, and
            // toWorld would then fail on that element.
            sprites[i] = atlas.createSprite(name + i);
        }
        return sprites;
    }

    /** The normal and pressed looks of a button: name and nameC. */
    private static Sprite[] pair(TextureAtlas atlas, String name) {
        return new Sprite[]{atlas.createSprite(name), atlas.createSprite(name + "C")};
    }

    /** Pixels to world units. */
    private static Sprite toWorld(Sprite sprite) {
        // Divides the size by 40 in place, so an 80 by 40 pixel region becomes 2 by 1 world units;
        // the position is left unchanged.
        sprite.setSize(sprite.getWidth() / 40f, sprite.getHeight() / 40f);
        return sprite;
    }

    private static Sprite[] toWorld(Sprite[] sprites) {
        // Converts each element in place and returns the same array.
        for (Sprite sprite : sprites) {
            toWorld(sprite);
        }
        return sprites;
    }
}
