/*
 * Shows a splash image and a progress bar while the game's fonts, atlases and sounds load, then
 * hands control to the menu. The constructor sets up the game-progress and ad singletons and
 * starts the ad loaders. It also queues the assets on an AssetManager and loads the splash atlas
 * at once, so the first frame can draw. Each update advances the queue, render draws the bar at
 * the queue's fraction, and layout places the background and bar. Once loading is done and the
 * clock passes four seconds, update builds SpriteAssets, registers tween accessors and switches to
 * MenuScreen.
 */
package com.telnonor.build.my.tower.mania.menu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.framework.ads.AdLoader;
import com.framework.ads.AdManager;
import com.framework.ads.AdResources;
import com.framework.ads.AdManager.AdType;
import com.framework.ads.units.BannerAd;
import com.framework.ads.units.BannerAdListener;
import com.framework.ads.units.FullscreenAd;
import com.framework.ads.units.FullscreenAdListener;
import com.framework.ads.units.IconAd;
import com.framework.ads.units.IconAdListener;
import com.framework.ads.units.MoreGamesAd;
import com.framework.ads.units.MoreGamesAdListener;
import com.framework.ads.units.PlatformAd;
import com.framework.core.Engine;
import com.framework.core.Screen;
import com.framework.core.ScreenManager;
import com.framework.layout.Layout;
import com.framework.layout.Layout.Anchor;
import com.framework.ui.UiGroup;
import com.framework.ui.UiSprite;
import com.framework.ui.widget.ProgressBar;
import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.PlatformAdListener;
import com.telnonor.build.my.tower.mania.SpriteAssets;
import com.telnonor.build.my.tower.mania.TowerManiaGame;
import com.telnonor.build.my.tower.mania.controller.AdController;
import com.telnonor.build.my.tower.mania.tween.PositionAccessor;
import com.telnonor.build.my.tower.mania.tween.SpriteAccessor;

import aurelienribon.tweenengine.Tween;

public final class LoadingScreen extends Screen {
    private Layout viewport = Layout.getInstance();
    /**
     * Holds every queued asset; it is handed to SpriteAssets when loading finishes rather than
     * disposed here.
     */
    private AssetManager assets;
    /**
     * Seconds since this screen began updating; update compares it with 4 and resets it to 0 when
     * the menu takes over.
     */
    private float elapsed;
    private Sprite background;
    /**
     * Loaded directly rather than through assets, so its sprites exist before the queue makes any
     * progress.
     */
    private TextureAtlas splashAtlas;
    private ProgressBar progressBar;

    public LoadingScreen() {
        // createInstance has to come before getInstance here, and the same holds for AdManager
        // below.
        GameProgress.createInstance();
        GameProgress game = GameProgress.getInstance();
        AdController ad = game.gameModel;
        // game and GameProgress.getInstance() are the same object, so the controller points back
        // at the progress object that holds it.
        ad.game = GameProgress.getInstance();
        ad.platform.initialize();
        AdManager.createInstance();
        AdManager ads = AdManager.getInstance();
        // Only desktop starts the banner loader; the icon, more-games and fullscreen loaders start
        // on every platform.
        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            BannerAd bottomBanner = ads.bannerAd;
            bottomBanner.loader = new AdLoader(ads.client);
            bottomBanner.loader.load(AdType.GBBanner, new BannerAdListener(bottomBanner));
        }
        IconAd icon = ads.iconAd;
        icon.loader = new AdLoader(ads.client);
        icon.loader.load(AdType.GBIcon, new IconAdListener(icon));
        MoreGamesAd more = ads.moreGamesAd;
        more.loader = new AdLoader(ads.client);
        more.loader.load(AdType.GBMore, new MoreGamesAdListener(more));
        FullscreenAd full = ads.fullscreenAd;
        full.loader = new AdLoader(ads.client);
        full.loader.load(AdType.GBFull, new FullscreenAdListener(full));

        AdManager.getInstance().moreGamesAd.enabled = true;

        // load only queues each file; the files are read as update calls assets.update() frame by
        // frame, which lets render show partial progress.
        assets = new AssetManager();
        assets.load("data/font20.fnt", BitmapFont.class);
        assets.load("data/yuFont40.fnt", BitmapFont.class);
        assets.load("data/home/home.pack", TextureAtlas.class);
        assets.load("data/world/enc.pack", TextureAtlas.class);
        assets.load("data/world/mode0/mode0.pack", TextureAtlas.class);
        assets.load("data/world/mode1/mode1.pack", TextureAtlas.class);
        assets.load("data/world/particle0.pack", TextureAtlas.class);
        assets.load("data/world/particle1.pack", TextureAtlas.class);
        assets.load("data/world/active.pack", TextureAtlas.class);

        assets.load("data/sfx/clickSound.wav", Sound.class);
        assets.load("data/sfx/drop.mp3", Sound.class);
        assets.load("data/sfx/fix.mp3", Sound.class);
        assets.load("data/sfx/music.mp3", Music.class);

        splashAtlas = new TextureAtlas(Gdx.files.internal("data/gw.pack"));
        background = splashAtlas.createSprite("gwBg");
        progressBar = new ProgressBar(splashAtlas.createSprite("loadingBase"), splashAtlas.createSprite("loadingFill"));

        // The 480 by 854 camera matches the rectangle the share overlay fills in SharePopupLayer.
        camera.setSize(480f, 854f);
    }

    @Override
    public final boolean onBack() {
        // Back on the splash exits the application rather than going to an earlier screen.
        Gdx.app.exit();
        return false;
    }

    @Override
    public final boolean isTransparent() {
        return false;
    }

    @Override
    public final boolean isAlwaysVisible() {
        return true;
    }

    @Override
    public final void update(float delta) {
        // elapsed keeps counting while assets load, so a load that ends at 1.5 seconds still waits
        // for the first frame past 4, while a 6-second load switches on the frame it completes.
        elapsed += delta;
        if (assets.update()) {
            // The splash stays for more than four seconds even when loading is done
            if (elapsed > 4) {
                elapsed = 0;
                // Accessors are registered before MenuScreen is created, so tweens on UiGroup and
                // UiSprite can find them.
                Tween.setWaypointsLimit(1);
                Tween.registerAccessor(UiGroup.class, new PositionAccessor());
                Tween.registerAccessor(UiSprite.class, new SpriteAccessor());
                (SpriteAssets.instance = new SpriteAssets(assets)).layout = viewport;
                SpriteAssets sprites = SpriteAssets.instance;
                // This overlay texture is what SharePopupLayer draws to dim the screen.
                sprites.overlay = AdResources.getInstance().textures[0];
                sprites.platformAd = new PlatformAd(TowerManiaGame.instance, new PlatformAdListener(sprites));
                SpriteAssets scattered = SpriteAssets.instance;
                // Each background sprite gets a random x from 0 to twice the screen width and a y
                // from one to two screen heights, so it starts at or above the top edge.
                for (int i = 0; i < scattered.backgroundSprites.length; i++) {
                    scattered.backgroundSprites[i].setPosition(MathUtils.random(0f, Engine.width * 2f),
                            MathUtils.random(Engine.height, Engine.height * 2f));
                }

                GameProgress.getInstance().gameModel.platform.showInterstitial(-1);

                MenuScreen menu = new MenuScreen();
                ScreenManager.instance.setScreen(menu);
                // The splash is never drawn again once the menu shows.
                splashAtlas.dispose();
            }
        }
    }

    @Override
    public final void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        background.draw(batch);

        ProgressBar bar = progressBar;
        // getProgress gives a fraction from 0 to 1 and is read again every frame before drawing.
        bar.progress = assets.getProgress();
        // Base and fill are each optional; a null one is skipped.
        if (bar.base != null) {
            bar.base.setPosition(bar.x, bar.y);
            bar.base.draw(Engine.batch);
        }
        if (bar.fill != null) {
            // The fill is inset from the bar's corner by offset plus padding on each axis.
            float fillX = bar.x + bar.offset.x + bar.paddingX;
            float fillY = bar.y + bar.offset.y + bar.paddingY;
            // Horizontal bars have four cases (fixedOrigin, inverted) that set the fill's width
            // and texture region from progress; vertical bars have two.
            if (bar.horizontal) {
                if (!bar.fixedOrigin) {
                    if (!bar.inverted) {
                        // At progress 0.25 this case draws three quarters of bar.width, and the
                        // region starts at 0.75u + 0.25u2, a quarter of the way from u to u2.
                        bar.fill.setBounds(fillX, fillY, bar.width * (1f - bar.progress), bar.height);
                        bar.fill.setRegion((1f - bar.progress) * bar.u + bar.u2 * bar.progress, bar.v, bar.u2, bar.v2);
                    } else {
                        bar.fill.setBounds(fillX, fillY, bar.width * bar.progress, bar.height);
                        bar.fill.setRegion(bar.progress * bar.u + bar.u2 * (1f - bar.progress), bar.v, bar.u2, bar.v2);
                    }
                    bar.fill.draw(Engine.batch);
                } else {
                    if (!bar.inverted) {
                        // At progress 0.25 this draws a quarter of bar.width, with the region
                        // ending at 0.75u + 0.25u2, keeping its left edge at u.
                        bar.fill.setBounds(fillX, fillY, bar.width * bar.progress, bar.height);
                        bar.fill.setRegion(bar.u, bar.v, (1f - bar.progress) * bar.u + bar.u2 * bar.progress, bar.v2);
                    } else {
                        bar.fill.setBounds(fillX, fillY, bar.width * (1f - bar.progress), bar.height);
                        bar.fill.setRegion(bar.u, bar.v, bar.progress * bar.u + bar.u2 * (1f - bar.progress), bar.v2);
                    }
                    bar.fill.draw(Engine.batch);
                }
            } else if (!bar.fixedOrigin) {
                // Vertical bars change only height; at progress 0.4 this gives 0.6 of bar.height
                // unless inverted, and the region's v start moves 0.4 of the way from v to v2.
                bar.fill.setBounds(fillX, fillY, bar.width,
                        bar.inverted ? bar.height * bar.progress : bar.height * (1f - bar.progress));
                bar.fill.setRegion(bar.u, (1f - bar.progress) * bar.v + bar.v2 * bar.progress, bar.u2, bar.v2);
                bar.fill.draw(Engine.batch);
            } else {
                bar.fill.setBounds(fillX, fillY, bar.width,
                        !bar.inverted ? bar.height * bar.progress : bar.height * (1f - bar.progress));
                bar.fill.setRegion(bar.u, bar.progress * bar.v + bar.v2 * (1f - bar.progress), bar.u2, bar.v2);
                bar.fill.draw(Engine.batch);
            }
        }
        batch.end();
    }

    @Override
    public final void layout() {
        Layout.alignSprite(background, Anchor.CENTER, Anchor.CENTER, 0f);

        ProgressBar bar = progressBar;
        // Size comes from the base when present, else from the fill, else 0.
        float barWidth = bar.base != null ? bar.base.getWidth() : bar.fill != null ? bar.fill.getWidth() : 0f;
        float barHeight = 0f;
        if (bar.base != null) {
            barHeight = bar.base.getHeight();
        } else if (bar.fill != null) {
            barHeight = bar.fill.getHeight();
        }
        // An offset of minus half the width puts the bar's midpoint, rather than its left edge, on
        // the horizontal anchor.
        float barX = Layout.alignedPosition(Anchor.CENTER, Engine.width, Engine.width, 0f - barWidth / 2f);
        // The bar's middle sits 80 units above the bottom; for a bar 20 units high the offset is
        // 70.
        float barY = Layout.alignedPosition(Anchor.BOTTOM, Engine.height, Engine.height, 80f - barHeight / 2f);
        bar.x = barX;
        bar.y = barY;
    }
}
