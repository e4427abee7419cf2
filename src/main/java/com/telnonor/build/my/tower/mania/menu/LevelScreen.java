/*
 * Runs one round of the tower game for a single mode: it builds a ScrollingRow world plus the
 * overlay buttons and a five-entry bottom menu, then advances and draws that world. A private int
 * state holds one of three values, and only setState writes it. The playing value updates physics
 * and shows the pause button. The paused and result values stop physics and draw overlays.
 * Entering the result value counts a completion, picks a rate prompt, interstitial or onFrame
 * call, and records high scores and achievements. Touches pass through touchDown, touchUp and tap,
 * each switching on state, and tap performs the button's action.
 */
package com.telnonor.build.my.tower.mania.menu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.framework.ads.AdManager;
import com.framework.audio.MusicTrack;
import com.framework.core.GameApp;
import com.framework.core.GameScreen;
import com.framework.core.Prefs;
import com.framework.core.ScreenManager;
import com.framework.core.Sharing;
import com.framework.input.GestureHandler;
import com.framework.layout.Layout;
import com.framework.ui.Button;
import com.framework.ui.ButtonMenu;
import com.framework.ui.Label;
import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.SpriteAssets;
import com.telnonor.build.my.tower.mania.TowerManiaGame;
import com.telnonor.build.my.tower.mania.controller.AdController;
import com.telnonor.build.my.tower.mania.entities.AnchoredSprite;
import com.telnonor.build.my.tower.mania.entities.MovingSprite;
import com.telnonor.build.my.tower.mania.entities.ScrollingRow;
import com.telnonor.build.my.tower.mania.menu.share.PopupMenu;
import com.telnonor.build.my.tower.mania.menu.share.SharePopupLayer;

public final class LevelScreen extends GameScreen {
    // Menu assets
    private final SpriteAssets app = SpriteAssets.instance;
    /**
     * Shared progress singleton, used here for high scores, achievement flags, completion counting
     * and the ad controller held in gameModel.
     */
    private final GameProgress data = GameProgress.getInstance();
    private int state;
    /**
     * Constant values, so they can serve as switch case labels. menuState is the value in which
     * update advances the world; the other two only draw overlays.
     */
    private final int menuState = 1, pausedState = 2, resultState = 3;
    // Positions
    private float labelX, labelY;
    /**
     * Vertical offset of the bottom menu; the paired buttons use menuY + 90, which is 280, so they
     * sit one row above it.
     */
    private float menuY = 190;
    // Clickable elements
    private Button startButton, shopButton, nextButton, restartButton, scoresButton;
    private Label scoreLabel;
    // Game elements
    private Sprite background;
    private ScrollingRow world;
    // Data
    private int mode;
    /**
     * score mirrors world.tickCount. bestScore starts from the stored high score and is raised on
     * a result only when it is beaten.
     */
    private long score, bestScore;
    /**
     * Set each time the result state is entered; draw uses it to decide whether the new-record
     * badge appears.
     */
    private boolean newHighScore;
    /* Scrolls the world once it has settled */
    private GestureHandler gestureListener;
    /* Menu */
    private ButtonMenu menu;
    /**
     * Half sizes are cached so layout can centre the mask and over sprites on the menu position.
     */
    private float logoHalfWidth, logoHalfHeight, titleHalfWidth, titleHalfHeight;

    /**
     * setState(menuState) runs before the gesture listener and menu exist; that is only valid
     * because the playing branch of setState touches neither of them.
     */
    public LevelScreen(int startingMode) {
        mode = startingMode;
        GameProgress.getInstance().currentMode = mode;
        // The mode is stored both in GameProgress and in Prefs under CURRENT_MODE.
        Prefs.put("CURRENT_MODE", GameProgress.getInstance().currentMode);
        bestScore = data.getCurrentHighScore();
        background = app.modeBgSprites[mode];
        world = new ScrollingRow(mode);
        startButton = new Button(app.pauseSprites[0], "btn");
        startButton.setPressedSprite(app.pauseSprites[1]);
        startButton.setOffset(-50, -50);
        shopButton = new Button(app.gBtnSprites[0], "btn");
        shopButton.setPressedSprite(app.gBtnCSprites[0]);
        shopButton.setOffset(75, menuY + 90);
        scoresButton = new Button(app.gBtnSprites[1], "btn");
        scoresButton.setPressedSprite(app.gBtnCSprites[1]);
        scoresButton.setOffset(-75, menuY + 90);
        // Result
        nextButton = new Button(app.gBtnSprites[2], "btn");
        nextButton.setPressedSprite(app.gBtnCSprites[2]);
        // nextButton and restartButton reuse the offsets of shopButton and scoresButton; draw
        // shows only one of the two pairs in any state, so they never overlap on screen.
        nextButton.setOffset(75, menuY + 90);
        restartButton = new Button(app.gBtnSprites[1], "btn");
        restartButton.setPressedSprite(app.gBtnCSprites[1]);
        restartButton.setOffset(-75, menuY + 90);
        scoreLabel = new Label(app.titleFont, "");
        // Init
        setState(menuState);
        // Both gestures move the world only after it has settled and while targetY is above
        // baseY2. The horizontal part is passed on to super with the vertical part zeroed.
        gestureListener = new GestureHandler() {
            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                if (world.settled && world.targetY > world.baseY2) {
                    world.velocity2 = 0;
                    // Dividing by pixelsPerUnit turns the drag from screen pixels into world
                    // units. Zeroing velocity2 first stops any running fling from fighting the
                    // drag.
                    world.moveDelta(deltaY / world.pixelsPerUnit);
                }
                return super.pan(x, y, deltaX, 0);
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                if (world.settled && world.targetY > world.baseY2) {
                    // The fling speed is halved and converted to world units, then clamped to ±40.
                    // For example, velocityY 1000 with pixelsPerUnit 10 gives 50, which is clamped
                    // to 40.
                    world.velocity2 = velocityY / (2 * world.pixelsPerUnit);
                    world.velocity2 = MathUtils.clamp(world.velocity2, -40, 40);
                }
                return super.fling(velocityX, 0, button);
            }
        };
        logoHalfWidth = app.maskBaseSprite.getWidth() / 2;
        logoHalfHeight = app.maskBaseSprite.getHeight() / 2;
        titleHalfWidth = app.baseOverSprite.getWidth() / 2;
        titleHalfHeight = app.baseOverSprite.getHeight() / 2;
        // Entries are added in the order menu_0 to menu_4, the same order as cases 0 to 4 in
        // performMenuAction.
        menu = new ButtonMenu(0, menuY);
        for(int i = 0; i < 2; i++) {
            Button btn = new Button(app.btnSprites[i], "menu_" + i);
            // i * 75 - 150 gives -150 and -75. The next three entries follow at 0, 75 and 150, so
            // all five are spaced 75 apart around the menu centre.
            btn.setOffset(i * 75 - 150, 0);
            btn.setPressedSprite(app.btnCSprites[i]);
            menu.add(btn);
        }
        // The middle two entries take their sprites from the gBtn sets, at indices 4 and 3, rather
        // than from btnSprites.
        Button btn = new Button(app.gBtnSprites[4], "menu_" + 2);
        btn.setOffset(0, 0);
        btn.setPressedSprite(app.gBtnCSprites[4]);
        menu.add(btn);
        btn = new Button(app.gBtnSprites[3], "menu_" + 3);
        btn.setOffset(75, 0);
        btn.setPressedSprite(app.gBtnCSprites[3]);
        menu.add(btn);
        btn = new Button(app.btnSprites[4], "menu_" + 4);
        btn.setOffset(150, 0);
        btn.setPressedSprite(app.btnCSprites[4]);
        menu.add(btn);
        // Music
        app.music.play();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The gesture detector is registered again on every show, so scrolling works after
        // returning to this screen.
        input.register(gestureListener.detector);
    }

    @Override
    public void update(float delta) {
        /* Update background movers */
        float cameraX = world.camera.position.x;
        float cameraY = world.camera.position.y;
        float baseX2 = world.centerX;
        float baseY2 = world.baseY2;
        for (MovingSprite sprite : world.swingRig.sprites) {
            sprite.update(cameraX, cameraY, baseX2, baseY2, delta);
        }
        // Physics runs only in the playing state. The label text is rebuilt only when tickCount
        // changes, and once the world settles the screen switches to the result state, which stops
        // further physics updates.
        if (state == menuState) {
            /* Update physics */
            world.update(delta);
            if (world.tickCount != score) {
                score = world.tickCount;
                scoreLabel.setText(score + "");
            }
            if (world.settled) {
                setState(resultState);
            }
        } else if (state == resultState) {
            world.animate();
        }
    }

    @Override
    public void draw(float delta) {
        /* Draw background */
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        background.draw(batch);
        // Only mode 1 adds the star-field sprites over the background.
        if (mode == 1) {
            Sprite starField;
            for(int i = 0; i < app.backgroundSprites.length; i++) {
                starField = app.backgroundSprites[i];
                starField.draw(batch);
            }
        }
        batch.end();

        /* Draw world */
        batch.setProjectionMatrix(world.camera.combined);
        batch.begin();
        // A base row draws its backdrop behind everything here and its front piece last, after the
        // foundation.
        if (world.isBase) {
            world.theme.baseBackdrop.draw(batch);
        }
        // Ground and foundation sprites are both chosen by rowIndex from the current theme.
        world.theme.groundSprites[world.rowIndex].draw(batch);
        for (MovingSprite sprite : world.swingRig.sprites) {
            sprite.draw(batch);
        }
        if (world.obstacle != null) {
            world.obstacle.draw(batch);
        }
        for (Sprite sprite : world.tiles) {
            sprite.draw(batch);
        }
        // Edge sprites are drawn only for rows that are not the base.
        if (!world.isBase) {
            for (Sprite sprite : world.edgeSprites) {
                sprite.draw(batch);
            }
        }
        for (Sprite sprite : world.decorations) {
            sprite.draw(batch);
        }
        world.sway.draw(batch);
        world.currentTile.draw(batch);
        // The hint alpha starts at 0.7 and falls linearly as the hint sinks below startY,
        // reaching 0 after 5 units. For example, a drop of 2.5 gives 0.35. Once the alpha is 0 or
        // less, the hint is skipped.
        if (world.falling) {
            // Hint fades out while it moves away from its start
            world.hintAlpha = 0.7f - (world.startY - world.overhangSprite.getY()) / 5f * 0.7f;
            if (world.hintAlpha > 0) {
                world.overhangSprite.draw(batch, world.hintAlpha);
            }
        }
        world.theme.foundationSprites[world.rowIndex].draw(batch);
        if (world.isBase) {
            world.theme.baseFront.draw(batch);
        }
        batch.end();

        /* Draw overlays */
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The score panel stays hidden until the first point is scored.
        if (score > 0) {
            app.fontBaseSprite.draw(batch);
            scoreLabel.draw();
        }
        // The paused and result overlays share the mask, menu and over sprites. The result overlay
        // also prints bestScore at labelX, labelY and adds the badge when newHighScore is set.
        switch (state) {
            case menuState:
                startButton.draw();
                break;
            case pausedState:
                app.maskBaseSprite.draw(batch);
                menu.draw();
                app.baseOverSprite.draw(batch);
                shopButton.draw();
                scoresButton.draw();
                break;
            case resultState:
                app.bestBaseSprite.draw(batch);
                app.titleFont.draw(batch, bestScore + "", labelX, labelY);
                if (newHighScore) {
                    app.newBadgeSprite.draw(batch);
                }
                app.maskBaseSprite.draw(batch);
                menu.draw();
                app.baseOverSprite.draw(batch);
                restartButton.draw();
                nextButton.draw();
                break;
        }
        // These two app-wide labels are drawn last in every state, so they sit above every
        // overlay.
        app.bonusLabel.draw();
        app.scoreLabel.draw();
        batch.end();
    }

    @Override
    public boolean touchDown(int pointer) {
        switch (state) {
            case menuState: {
                if (startButton.touchDown()) {
                    app.clickSound.play();
                    return true;
                }
                AnchoredSprite marker = world.currentTile;
                if (!marker.landed) {
                    marker.landed = true;
                }
                if (world.isBase) {
                    // Pull the marker back inside the grid, aligned to a cell
                    float width = world.currentTile.getWidth();
                    float x = world.currentTile.getX();
                    float offset = 0;
                    boolean shiftRight = true;
                    // Left overflow makes offset the gap up to leftEdge and moves the marker
                    // right. Right overflow makes offset the amount the right side passes leftEdge
                    // + currentWidth and moves it left.
                    if (x < world.leftEdge) {
                        offset = world.leftEdge - x;
                    } else if (x + width > world.leftEdge + world.currentWidth) {
                        offset = x + width - (world.leftEdge + world.currentWidth);
                        shiftRight = false;
                    } else {
                        shiftRight = false;
                    }
                    // Only a marker outside the grid has a nonzero offset, so a marker inside the
                    // grid does not move. The offset is rounded to the nearest cell. With
                    // tileWidth 10, a marker 3 left of leftEdge moves right by 3 onto leftEdge. A
                    // marker 8 left gets a remainder of -2, moves 2 further left and lands one
                    // full cell outside.
                    float remainder = offset % world.tileWidth;
                    // Remainders above half a cell are swapped for a negative value. With
                    // tileWidth 10, a right overflow of 4 keeps a remainder of 4, so newX = x - 4.
                    if (remainder > world.tileWidth / 2) {
                        remainder -= world.tileWidth;
                    }
                    float newX = shiftRight ? x + remainder : x - remainder;
                    world.currentTile.setPosition(newX, world.currentTile.getY());
                }
                break;
            }
            // Buttons are checked in order, and the first one that accepts the press wins, so
            // later buttons never see it.
            case pausedState:
                if (menu.touchDown()) {
                    app.clickSound.play();
                    return true;
                }
                if (shopButton.touchDown()) {
                    app.clickSound.play();
                    return true;
                }
                if (scoresButton.touchDown()) {
                    app.clickSound.play();
                    return true;
                }
                break;
            case resultState:
                if (menu.touchDown()) {
                    app.clickSound.play();
                    return true;
                }
                if (nextButton.touchDown()) {
                    app.clickSound.play();
                    return true;
                }
                if (restartButton.touchDown()) {
                    app.clickSound.play();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean touchUp(int pointer) {
        switch (state) {
            case menuState:
                if (startButton.touchUp()) {
                    return true;
                }
                break;
            case pausedState:
                if (menu.touchUp() || shopButton.touchUp() || scoresButton.touchUp()) {
                    return true;
                }
                break;
            case resultState:
                if (menu.touchUp() || nextButton.touchUp() || restartButton.touchUp()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean tap(int pointer) {
        switch (state) {
            case menuState:
                if (startButton.isTapped()) {
                    setState(pausedState);
                    return true;
                }
                break;
            case pausedState:
                if (menu.isTapped()) {
                    performMenuAction();
                    return true;
                }
                if (shopButton.isTapped()) {
                    setState(menuState);
                    return true;
                }
                if (scoresButton.isTapped()) {
                    // The new screen is set first, and then the ad controller is told the game was
                    // left.
                    ScreenManager.instance.setScreen(new MenuScreen());
                    data.gameModel.onLeaveGame();
                    return true;
                }
                break;
            case resultState:
                if (menu.isTapped()) {
                    performMenuAction();
                    return true;
                }
                if (nextButton.isTapped()) {
                    ScreenManager.instance.setScreen(new LevelScreen(mode));
                    return true;
                }
                if (restartButton.isTapped()) {
                    ScreenManager.instance.setScreen(new MenuScreen());
                    data.gameModel.onLeaveGame();
                    return true;
                }
                break;
        }
        return false;
    }

    // Handles the selected entry of the bottom menu
    private void performMenuAction() {
        switch (menu.selectedIndex) {
            case 0: {
                GameProgress.getInstance().gameModel.showInterstitial();
                break;
            }
            case 1: {
                app.ratePrompt.setActive(true);
                break;
            }
            case 2: {
                GameProgress.getInstance().signInToGpgs();
                GameProgress.getInstance().submitHighScore(mode);
                TowerManiaGame.instance.showLeaderboard(mode);
                break;
            }
            case 3: {
                int newMode = mode;
                // On iOS the mode and bestScore go straight to the platform share call as strings.
                // Other platforms use the share popup, which is created once on the shared assets
                // and then reused.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    TowerManiaGame.instance.share(Sharing.Channel.FACEBOOK, newMode + "", bestScore + "");
                    break;
                }
                if (app.sharePopup == null) {
                    app.sharePopup = new SharePopupLayer(new PopupMenu());
                }
                SharePopupLayer popup = app.sharePopup;
                // The popup is laid out before opening so it matches the current screen. It opens
                // only while its panel is hidden, so a repeated tap does not reopen it.
                popup.layout();
                if (!popup.popup.panel.visible) {
                    popup.popup.panel.open();
                    popup.setActive(true);
                }
                break;
            }
            case 4: {
                TowerManiaGame.instance.showMoreGames();
                break;
            }
        }
    }

    @Override
    public void onPause() {
        switch (state) {
            case menuState:
                setState(pausedState);
                break;
        }
    }

    @Override
    public boolean onBack() {
        switch (state) {
            case menuState:
                setState(pausedState);
                break;
        }
        return true;
    }

    @Override
    public boolean isPaused() {
        return state != menuState;
    }

    @Override
    public boolean isOverlayVisible() {
        return state != menuState;
    }

    /**
     * Input is reset on every change. Music pauses only for the paused state and is resumed at
     * GameApp.musicVolume for the other two. The result branch runs each time that state is
     * entered.
     */
    private void setState(int newState) {
        state = newState;
        resetInput();
        if (state == pausedState) {
            MusicTrack music = app.music;
            if (music.track != null && music.track.isPlaying()) {
                music.track.pause();
            }
        } else {
            app.music.play(GameApp.musicVolume);
        }
        switch (state) {
            case resultState:
                AdController controller = data.gameModel;
                // Completions are counted in every branch. On every fifth completion (completionCount
                // % 5 == 1) the rate prompt may be shown instead. When completionCount % 5 == 3, an
                // interstitial is tried, and onFrame runs only if it is not showing.
                if (GameProgress.shouldShowRatePrompt() && (GameProgress.completionCount % 5 == 1)) {
                    data.incrementCompletions();
                    SpriteAssets.instance.ratePrompt.setActive(true);
                } else if (GameProgress.completionCount % 5 == 3) {
                    controller.showInterstitial();
                    if (AdManager.getInstance().fullscreenAd.showing) {
                        data.incrementCompletions();
                    } else {
                        data.incrementCompletions();
                        controller.onFrame();
                    }
                } else {
                    data.incrementCompletions();
                    controller.onFrame();
                }
                // Update high score if needed
                GameProgress p = data;
                // The per-mode record is raised and written to Prefs under HIGHSCORE plus the mode
                // number.
                if (score > p.highScores[mode]) {
                    p.highScores[mode] = score;
                    Prefs.put("HIGHSCORE" + mode, p.highScores[mode]);
                }
                // Unlock and update achievement if needed
                for (int i = 0; i < p.achievementCompleted[mode].length; i++) {
                    if (!p.achievementCompleted[mode][i] && score >= p.levelRewards[i]) {
                        p.achievementCompleted[mode][i] = true;
                        Prefs.putBoolean("ACH_COMP" + mode + "_" + i
                                , p.achievementCompleted[mode][i]);
                        GameProgress.unlockAchievement(mode * 4 + i);
                    }
                }
                p.submitHighScore(mode);
                // Remember whether a new best score was reached
                newHighScore = score > bestScore;
                if (newHighScore) {
                    bestScore = score;
                }
                break;
        }
    }

    @Override
    public void layout() {
        scoreLabel.setPosition(centerX, centerY * 2 - 25);
        app.fontBaseSprite.setPosition(centerX - 70, scoreLabel.position.y - 44);
        labelX = centerX + 10;
        labelY = centerY * 2 - 71;
        app.bestBaseSprite.setPosition(centerX - 107, labelY - 51);
        app.newBadgeSprite.setPosition(labelX + 61, labelY - 50);
        Layout.align(background, Layout.Anchor.CENTER, Layout.Anchor.BOTTOM
                , background.getHeight() / 2);
        Layout.align(startButton, Layout.Anchor.RIGHT, Layout.Anchor.TOP);
        Layout.align(shopButton, Layout.Anchor.CENTER, Layout.Anchor.BOTTOM);
        Layout.align(scoresButton, Layout.Anchor.CENTER, Layout.Anchor.BOTTOM);
        Layout.align(nextButton, Layout.Anchor.CENTER, Layout.Anchor.BOTTOM);
        Layout.align(restartButton, Layout.Anchor.CENTER, Layout.Anchor.BOTTOM);
        app.bonusLabel.setPosition(centerX, centerY);
        app.scoreLabel.setPosition(centerX, centerY * 1.4f);
        // The share popup is relaid only once it has been created.
        if (app.sharePopup != null) {
            app.sharePopup.layout();
        }
        Layout.align(menu, Layout.Anchor.CENTER, Layout.Anchor.BOTTOM);
        app.maskBaseSprite.setPosition(menu.position.x - logoHalfWidth, menu.position.y - logoHalfHeight);
        app.baseOverSprite.setPosition(menu.position.x - titleHalfWidth, menu.position.y - titleHalfHeight + 90);
    }
}
