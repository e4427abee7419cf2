/*
 * Runs the main menu: the two levelButtons entries, one of which hangs from a SpringMachine
 * pointer, plus playButton, menuButton, leaderButton, an exitButton built only on iOS, a
 * five-entry menuList and the OptionsPanel popup. update(float) advances tweenManager, loops an
 * idle motion on menuButton while the sub menu is closed, and pins the selected entry to the
 * pointer; draw(float) paints everything back to front. Touch handlers check layers in a fixed
 * order of priority, popup first, then menuList and the sub menu, then the remaining controls, so
 * an upper layer consumes input before lower ones. subMenuOpen, tweenRunning and selectedIndex are
 * shared by these methods, and every change to subMenuOpen is followed by setSubMenu(boolean) so
 * the controls move to match.
 */
package com.telnonor.build.my.tower.mania.menu;

import com.a.g.b_2;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.framework.ads.AdManager;
import com.framework.core.Engine;
import com.framework.core.GameScreen;
import com.framework.core.ScreenManager;
import com.framework.layout.Layout;
import com.framework.layout.Layout.Anchor;
import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.SpriteAssets;
import com.telnonor.build.my.tower.mania.TowerManiaGame;
import com.telnonor.build.my.tower.mania.controller.AdController;
import com.telnonor.build.my.tower.mania.entities.Machine;
import com.telnonor.build.my.tower.mania.entities.SpringMachine;
import com.telnonor.build.my.tower.mania.tween.PositionAccessor;
import com.telnonor.build.my.tower.mania.tween.SpriteAccessor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

public final class MenuScreen extends GameScreen {

    /**
     * Drives every tween on this screen; it only advances when update(float) passes it the frame
     * delta.
     */
    private final TweenManager tweenManager = new TweenManager();
    private SpriteAssets theme = SpriteAssets.instance;

    //background elements
    private b_2[] levelButtons = new b_2[2];
    private com.a.g.d playButton;
    private b_2 leaderButton;
    private b_2 exitButton;
    private b_2 menuButton;

    //other variables
    private SpringMachine pointer;
    /**
     * Index into levelButtons of the entry attached to the pointer, always 0 or 1; the
     * SpringMachine listener flips it.
     */
    private int selectedIndex;
    private float buttonHalfWidth;
    /**
     * True while menuList is slid in; draw(float) then adds a dark overlay and touchDown(int)
     * consumes every touch.
     */
    private boolean subMenuOpen;
    private com.a.g.a_2 menuList;
    private float cursorHalfWidth;
    private float cursorHalfHeight;
    private float menuY = 250;
    /**
     * True while a timeline on menuButton is running, so update(float) does not stack a second
     * idle sequence on top of it.
     */
    private boolean tweenRunning;
    private OptionsPanel optionsPanel = new OptionsPanel();

    public MenuScreen() {

        //Init background elements
        for (int i = 0; i < levelButtons.length; i++)
            levelButtons[i] = new b_2(theme.modeSprites[i], String.valueOf(i));

        playButton = new com.a.g.d(theme.playSprite, "play");
        playButton.b(0, 250);

        menuButton = new b_2(theme.menuSprites[0], "menu");
        menuButton.b(menuButton.a() / 2f, menuY);
        menuButton.b(theme.menuSprites[1]);

        leaderButton = new b_2(theme.leaderSprites[0], "leader");
        leaderButton.b(-30, menuY);
        leaderButton.b(theme.leaderSprites[1]);

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            exitButton = new b_2(theme.exitSprites[0], "exit");
            exitButton.b(-30, -30);
            exitButton.b(theme.exitSprites[1]);
        }

        // Stored one step ahead of the saved mode: currentMode 0 gives selectedIndex 1, and
        // tap(int) undoes the shift with (selectedIndex + 1) % 2, so play opens mode 0 again.
        selectedIndex = (GameProgress.getInstance().currentMode + 1) % 2;

        // The entry that is not selected is given (-400, 0); layout() later gives it (-600, 0).
        levelButtons[(selectedIndex + 1) % 2].b(-400, 0);
        buttonHalfWidth = levelButtons[0].b() / 2f;

        //init other stuff
        menuList = new com.a.g.a_2(-250, menuY);

        cursorHalfWidth = theme.maskBaseSprite.getWidth() / 2f;
        cursorHalfHeight = theme.maskBaseSprite.getHeight() / 2f;

        for (int i = 0; i < 5; i++) {
            b_2 menuButton = new b_2(theme.btnSprites[i], "menu_" + i);
            // Five entries spaced 75 apart from -150, giving offsets -150, -75, 0, 75 and 150.
            menuButton.b(-150 + (i * 75), 0);
            menuButton.b(theme.btnCSprites[i]);
            menuList.a(menuButton);
        }

        // Placed at the horizontal centre, 300 below twice centerY; the third argument is half of
        // a() of the first level entry.
        pointer = new SpringMachine(centerX, centerY * 2f - 300, levelButtons[0].a() / 2f);
        pointer.listener = new Machine.Listener() {
            @Override
            public void onSwitch() {
                selectedIndex++;
                selectedIndex = selectedIndex % 2;
            }
        };

        theme.music.play();

        // One update at construction starts the idle timeline and sets the positions of the
        // selected entry and the mask sprite before the first draw(float).
        update(0.16f);
    }

    /**
     * Clears tweenRunning when the idle timeline ends, so the next update(float) can start another run
     * of it.
     */
    TweenCallback tweenListener = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (tweenRunning) tweenRunning = false;
        }
    };

    @Override
    public final void onPause() {
        super.onPause();
        TowerManiaGame.instance.setBannerVisible(false);
    }

    @Override
    public final void update(float f) {
        // Tweens advance first, so the positions read below are already those of this frame.
        tweenManager.update(f);

        optionsPanel.popup.a(f);

        if (!tweenRunning) {
            // The idle timeline snaps menuButton to its current position, then eases it to (25,
            // menuY) in 0.7 s; tweenListener clears tweenRunning at the end, so the next frame
            // starts it again and the motion repeats.
            if (subMenuOpen == false) {
                tweenRunning = true;
                Timeline timeline = Timeline.createSequence()
                        .push(Tween.set(menuButton, SpriteAccessor.POSITION).targetRelative(0, 0));

                Tween tween = Tween.to(menuButton, SpriteAccessor.POSITION, 0.7f).target(25, menuY);
                // add the (30, menuY) waypoint, respecting the tween's waypoint limit
                tween.waypoint(30, menuY);
                tween.ease(Quad.INOUT);

                Timeline started = timeline.push(tween);
                started.setCallback(tweenListener);
                started.start(tweenManager);
            }
        }


        pointer.update(f);
        // The selected entry follows the pointer each frame, shifted down by buttonHalfWidth and
        // back up by 8.
        levelButtons[selectedIndex].a(pointer.getX(), pointer.getY() - buttonHalfWidth + 8);
        // Centres the mask sprite on menuList's position, so it moves with the slide in
        // setSubMenu(boolean).
        theme.maskBaseSprite.setPosition(menuList.position.x - cursorHalfWidth, menuList.position.y - cursorHalfHeight);

    }

    @Override
    public final void draw(float f) {
        SpriteBatch spriteBatch = batch;
        spriteBatch.begin();
        theme.bgSprite.draw(spriteBatch);

        // Painting order is the stacking order: anything drawn after the overlay below stays
        // visible above it.
        pointer.draw(spriteBatch);

        for (int i = 0, n = levelButtons.length; i < n; i++)
            levelButtons[i].i();

        // Turns by a fixed -0.5 degrees per drawn frame, so the spin speed depends on frame rate,
        // not on elapsed time.
        theme.raySprite.rotate(-0.5f);
        theme.raySprite.draw(spriteBatch);

        playButton.i();
        menuButton.i();
        leaderButton.i();

        if (exitButton != null)
            exitButton.i();

        if (subMenuOpen) {
            // Dims the whole 480 by 854 area beneath the mask sprite and menuList while the sub
            // menu is open.
            spriteBatch.draw(theme.overlay, 0, 0, 480, 854);
        }

        theme.maskBaseSprite.draw(spriteBatch);

        menuList.draw();

        // settings popup with the music and sound credits
        if (optionsPanel.popup.visible) {
            spriteBatch.draw(optionsPanel.theme.overlay, 0, 0, 480, 854);
        }

        optionsPanel.popup.a();

        if (optionsPanel.popup.visible) {
            optionsPanel.theme.font.draw(spriteBatch, "Game Music", optionsPanel.popupX, optionsPanel.popupY);
            optionsPanel.theme.font.draw(spriteBatch, "playonloop.com", optionsPanel.popupX - 20, optionsPanel.popupY - 30);

            optionsPanel.theme.font.draw(spriteBatch, "Game Sound", optionsPanel.popupX, optionsPanel.popupY - 70);
            optionsPanel.theme.font.draw(spriteBatch, "www.freesfx.co.uk", optionsPanel.popupX - 35, optionsPanel.popupY - 100);
        }

        spriteBatch.end();
    }

    @Override
    public final boolean onBack() {
        // Back closes the topmost layer: popup first, then the sub menu, and only then exits the
        // game; it always reports the key as handled.
        if (optionsPanel.popup.visible) {
            optionsPanel.toggle();
        } else if (subMenuOpen) {
            subMenuOpen = false;
            setSubMenu(subMenuOpen);
        } else {
            GameProgress.getInstance().gameModel.exitGame();
        }
        return true;
    }

    @Override
    public final boolean touchDown(int i) {

        // While the popup is shown, every touch is consumed, even when the popup's animating flag blocks
        // the button checks.
        if (optionsPanel.popup.visible) {
            if (!optionsPanel.popup.animating) {
                if (optionsPanel.musicButton.k()) theme.clickSound.play();
                if (optionsPanel.closeButton.k()) theme.clickSound.play();
            }
            return true;
        }

        // menuList gets the touch before the sub-menu check, so a hit on an entry plays the click
        // and is consumed.
        if (menuList.b()) {
            theme.clickSound.play();
            return true;
        }

        // With the sub menu open, a touch that hits no entry closes it. The touch is consumed
        // either way, so buttons underneath never react. menuList.selectedIndex holds the hit index, or -1
        // when nothing was hit.
        if (subMenuOpen) {
            if (!optionsPanel.popup.visible) {
                // find the menu entry under the touch; close the sub menu when none is hit
                float x = touch.x;
                float y = touch.y;
                int hit = -1;
                for (int z = 0; z < menuList.children.size(); z++) {
                    if (menuList.children.get(z).contains(x, y)) {
                        hit = z;
                        break;
                    }
                }
                menuList.selectedIndex = hit;
                if (hit == -1) {
                    subMenuOpen = false;
                    setSubMenu(subMenuOpen);
                }
            }
            return true;
        }

        // Remaining controls are checked in the same order tap(int) uses; the first whose k()
        // returns true plays the click and consumes the touch, and false lets the touch pass on.
        for (int z = 0, n = levelButtons.length; z < n; z++) {
            if (levelButtons[z].k()) {
                theme.clickSound.play();
                return true;
            }
        }

        if (playButton.k()) {
            theme.clickSound.play();
            return true;
        }

        if (menuButton.k()) {
            theme.clickSound.play();
            return true;
        }

        if (leaderButton.k()) {
            theme.clickSound.play();
            return true;
        }

        if (exitButton != null && exitButton.k()) {
            theme.clickSound.play();
            return true;
        }
        return false;
    }

    @Override
    public final boolean tap(int i) {
        if (optionsPanel.popup.visible) {
            if (!optionsPanel.popup.animating) {
                if (optionsPanel.musicButton.l()) {
                    // The music state and the button sprite are read back from GameProgress.soundOn after the
                    // call, so both follow whatever setSoundEnabled leaves there.
                    GameProgress.setSoundEnabled(!GameProgress.soundOn);
                    theme.music.play();
                    optionsPanel.musicButton.a(GameProgress.soundOn ? optionsPanel.musicOnSprite : optionsPanel.musicOffSprite);
                    optionsPanel.musicButton.j();
                }
                if (optionsPanel.closeButton.l()) {
                    optionsPanel.toggle();
                }
            }
            return true;
        } else if (menuList.c()) {
            switch (menuList.selectedIndex) {
                case 0:

                    AdController.showInterstitial();
                    break;
                case 1:

                    theme.ratePrompt.setActive(true);

                    break;
                case 2:
                    GameProgress progress = GameProgress.getInstance();
                    // Reports every completed achievement before showing the list, with id group *
                    // 4 + index; group 1, index 2 gives 6, and ids stay distinct as long as each
                    // group has at most four entries.
                    for (int group = 0; group < progress.achievementCompleted.length; group++) {
                        for (int index = 0; index < progress.achievementCompleted[group].length; index++)
                            if (progress.achievementCompleted[group][index])
                                GameProgress.unlockAchievement(group * 4 + index);
                    }
                    TowerManiaGame.instance.showAchievements();
                    break;
                case 3:
                    optionsPanel.toggle();
                    break;
                case 4:
                    TowerManiaGame.instance.showMoreGames();
                    break;
            }
            return true;

        } else if (menuButton.l()) {

            if (subMenuOpen) {
                subMenuOpen = false;
                setSubMenu(subMenuOpen);
            } else {
                subMenuOpen = true;
                setSubMenu(subMenuOpen);
            }
            return true;

        } else if (leaderButton.l()) {
            GameProgress.getInstance().submitScores();
            TowerManiaGame.instance.showLeaderboard(-1);

            return true;

        } else if (exitButton != null && exitButton.l()) {
            GameProgress.getInstance().gameModel.exitGame();
            return true;

        } else {

            for (int z = 0, n = levelButtons.length; z < n; z++) {
                if (levelButtons[z].l()) {
                    // Pre-increment maps entry 0 to LevelScreen(1) and entry 1 to LevelScreen(0),
                    // the same (index + 1) % 2 mapping play uses.
                    ScreenManager.instance.setScreen(new LevelScreen(++z % 2));
                    return true;
                }
            }

            if (playButton.l()) {
                ScreenManager.instance.setScreen(new LevelScreen((selectedIndex + 1) % 2));
                return true;
            }

        }
        return false;
    }

    @Override
    public final boolean touchUp(int i) {

        // Uses the same priority order as touchDown(int). The popup swallows everything while it is
        // visible.
        if (optionsPanel.popup.visible) {
            if (!optionsPanel.popup.animating) {
                optionsPanel.musicButton.m();
                optionsPanel.closeButton.m();
            }
            return true;
        }

        // Sub-menu state is not checked here, unlike touchDown(int); touches fall through to the
        // other controls.
        if (menuList.d())
            return true;

        for (int z = 0, n = levelButtons.length; z < n; z++) {
            if (levelButtons[z].m())
                return true;
        }

        if (playButton.m() ||
                menuButton.m() ||
                leaderButton.m() ||
                (exitButton != null && exitButton.m())) {
            return true;
        }

        return false;
    }

    @Override
    public final void layout() {
        for (int z = 0, n = levelButtons.length; z < n; z++) {
            Layout.align(levelButtons[z], Anchor.CENTER, Anchor.CENTER);
            // After centring, only the selected entry keeps that spot; the other is given (-600,
            // 0).
            if (selectedIndex != z) {
                levelButtons[z].a(-600, 0);
            }
        }

        Layout.align(playButton, Anchor.CENTER, Anchor.BOTTOM);

        // place the ray sprite relative to the play button
        Sprite raySprite = theme.raySprite;
        // Offsets are minus half the ray sprite's size, with 5 added on Y, so the ray sits centred
        // on playButton and slightly raised.
        float rayOffsetX = 0 - raySprite.getWidth() / 2f;
        float rayOffsetY = 5 - raySprite.getHeight() / 2f;
        float playX = playButton.g();
        float playY = playButton.h();
        float playHalfWidth = playButton.a() / 2f;
        float playHalfHeight = playButton.b() / 2f;
        raySprite.setPosition(Layout.alignedPosition(Anchor.CENTER, playX, playHalfWidth, rayOffsetX),
                Layout.alignedPosition(Anchor.CENTER, playY, playHalfHeight, rayOffsetY));

        Layout.align(menuButton, Anchor.LEFT, Anchor.BOTTOM);
        Layout.align(leaderButton, Anchor.RIGHT, Anchor.BOTTOM);

        if (exitButton != null)
            Layout.align(exitButton, Anchor.RIGHT, Anchor.TOP);

        if (pointer != null) {
            pointer.layout();
        }

        Layout.align(optionsPanel.popup.group, Anchor.CENTER, Anchor.CENTER);
        // Anchor point for the credit text drawn in draw(float), offset -65 and -20 from centre.
        optionsPanel.popupX = Layout.alignedPosition(Anchor.CENTER, Engine.width, Engine.width, -65);
        optionsPanel.popupY = Layout.alignedPosition(Anchor.CENTER, Engine.height, Engine.height, -20);
    }

    private void setSubMenu(boolean add) {
        // Removes the tweens targeting menuButton, including the idle sequence, so they and the
        // ones pushed below do not both drive its position.
        this.tweenManager.killTarget(menuButton);

        if (add) {
            // Kept true while the sub menu is open, so update(float) does not restart the idle
            // motion.
            tweenRunning = true;

            Timeline timeline = Timeline.createParallel();
            Tween menuTween = Tween.to(menuButton, SpriteAccessor.POSITION, 0.2f).target(-35, menuY);
            menuTween.ease(Quad.INOUT);
            timeline = timeline.push(menuTween);
            // Sends leaderButton half its a() beyond centerX * 2, while menuList slides to centerX
            // in 0.3 s within the same parallel timeline.
            Tween leaderTween = Tween.to(leaderButton, SpriteAccessor.POSITION, 0.2f).target(centerX * 2 + leaderButton.a() / 2f, menuY);
            leaderTween.ease(Quad.INOUT);
            timeline
                    .push(leaderTween)
                    .push(Tween.set(menuList, PositionAccessor.POSITION).targetRelative(0, 0))
                    .push(Tween.to(menuList, PositionAccessor.POSITION, 0.3f).target(centerX, menuY))
                    .start(tweenManager);
        } else {
            // Lets update(float) restart the idle animation on the next frame, since subMenuOpen is
            // already false here.
            tweenRunning = false;

            Timeline timeline = Timeline.createParallel()
                    .push(Tween.set(menuList, PositionAccessor.POSITION).targetRelative(0, 0))
                    .push(Tween.to(menuList, PositionAccessor.POSITION, 0.5f).target(-centerX, menuY));
            Tween menuTween = Tween.to(menuButton, SpriteAccessor.POSITION, 0.2f).target(25, menuY);
            menuTween.ease(Quad.INOUT);
            timeline = timeline.push(menuTween);
            Tween leaderTween = Tween.to(leaderButton, SpriteAccessor.POSITION, 0.2f).target(centerX * 2 - 30, menuY);
            leaderTween.ease(Quad.INOUT);
            timeline
                    .push(leaderTween)
                    .start(tweenManager);
        }
    }

    @Override
    public final boolean acceptsInput() {
        // Input is refused while a fullscreen ad is showing, so the menu cannot react underneath
        // it.
        return !AdManager.getInstance().fullscreenAd.showing;
    }

    @Override
    public final boolean isAlwaysVisible() {
        return true;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // The banner shows only while this screen is shown; onPause() and onHide() hide it.
        TowerManiaGame.instance.setBannerVisible(true);
    }

    @Override
    public final void onHide() {
        super.onHide();
        TowerManiaGame.instance.setBannerVisible(false);
    }
}
