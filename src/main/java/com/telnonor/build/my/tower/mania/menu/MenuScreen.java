package com.telnonor.build.my.tower.mania.menu;

import a.a.f;
import a.a.h;

import com.a.b.a_2;
import com.a.b.a_2.a_3;
import com.a.d.g;
import com.a.d.j;
import com.a.d.k;
import com.a.g.b_2;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telnonor.build.my.tower.mania.GameProgress;
import com.telnonor.build.my.tower.mania.SpriteAssets;
import com.telnonor.build.my.tower.mania.TowerManiaGame;
import com.telnonor.build.my.tower.mania.controller.AdController;
import com.telnonor.build.my.tower.mania.entities.Machine;
import com.telnonor.build.my.tower.mania.entities.SpringMachine;

/**
 * Main menu screen. Input checks run in a fixed priority: options popup first, then the menu list,
 * then the open sub menu, then the individual buttons.
 */
public final class MenuScreen extends g {

    private final h tweenManager = new h();
    private SpriteAssets theme = SpriteAssets.instance;

    //background elements
    private b_2[] levelButtons = new b_2[2];
    private com.a.g.d playButton;
    private b_2 leaderButton;
    private b_2 exitButton;
    private b_2 menuButton;

    //other variables
    private SpringMachine pointer;
    private int selectedIndex;
    private float buttonHalfWidth;
    private boolean subMenuOpen;
    private com.a.g.a_2 menuList;
    private float cursorHalfWidth;
    private float cursorHalfHeight;
    /**
     * Shared y for the menu button, leader button and menu list. Every tween below keeps y at
     * menuY, so only x animates.
     */
    private float menuY = 250;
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

        // The exit button exists only on iOS. Elsewhere it stays null, so every use below is
        // null-checked.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            exitButton = new b_2(theme.exitSprites[0], "exit");
            exitButton.b(-30, -30);
            exitButton.b(theme.exitSprites[1]);
        }

        // Play starts mode (selectedIndex + 1) % 2, so this offset makes play start the saved
        // mode. For example, mode 0 gives selectedIndex 1, and play then starts (1 + 1) % 2 = 0.
        selectedIndex = (GameProgress.getInstance().currentMode + 1) % 2;

        // The level button that is not selected starts 400 to the left.
        levelButtons[(selectedIndex + 1) % 2].b(-400, 0);
        buttonHalfWidth = levelButtons[0].b() / 2f;

        //init other stuff
        menuList = new com.a.g.a_2(-250, menuY);

        cursorHalfWidth = theme.maskBaseSprite.getWidth() / 2f;
        cursorHalfHeight = theme.maskBaseSprite.getHeight() / 2f;

        for (int i = 0; i < 5; i++) {
            b_2 menuButton = new b_2(theme.btnSprites[i], "menu_" + i);
            menuButton.b(-150 + (i * 75), 0);
            menuButton.b(theme.btnCSprites[i]);
            menuList.a(menuButton);
        }

        pointer = new SpringMachine(n, o * 2f - 300, levelButtons[0].a() / 2f);
        pointer.listener = new Machine.Listener() {
            @Override
            public void onSwitch() {
                // Toggles between 0 and 1, so selectedIndex always indexes the two-element
                // levelButtons array.
                selectedIndex++;
                selectedIndex = selectedIndex % 2;
            }
        };

        theme.music.a();

        b(0.16f);
    }

    /**
     * Clears tweenRunning when the idle timeline ends, so the next b(float) can start another run
     * of it.
     */
    f tweenListener = new f() {
        @Override
        public void a() {
            if (tweenRunning) tweenRunning = false;
        }
    };

    @Override
    public final void o() {
        super.o();
        TowerManiaGame.gpIntManager.setBannerVisible(false);
    }

    @Override
    public final void b(float f) {
        h tweenManager = this.tweenManager;
        // Walks backwards so remove(i) never shifts an entry that has not been visited yet. d()
        // runs only after the tween is removed.
        for (int i = tweenManager.a.size() - 1; i >= 0; i--) {
            a.a.a_2 tween = tweenManager.a.get(i);
            if ((tween.f || tween.g)) {
                if (tween.i) {
                    tweenManager.a.remove(i);
                    tween.d();
                }
            }
        }
        // Nothing advances while the manager's b flag is set. A negative delta updates the tweens
        // in reverse order.
        if (!tweenManager.b) {
            if (f >= 0) {
                for (int i = 0, n = tweenManager.a.size(); i < n; i++)
                    tweenManager.a.get(i).b(f);
            } else {
                for (int i = tweenManager.a.size() - 1; i >= 0; i--)
                    tweenManager.a.get(i).b(f);
            }
        }

        optionsPanel.popup.a(f);

        // Starts the idle menu-button animation only while the sub menu is closed and no timeline
        // is running. tweenRunning is set first so the timeline is built once until tweenListener
        // clears it.
        if (!tweenRunning) {
            if (subMenuOpen == false) {
                tweenRunning = true;
                a.a.c timeline = a.a.c.j()
                        .a(a.a.d.c(menuButton).l());

                a.a.d tween = a.a.d.a(menuButton, 0.7f).a(25, menuY);
                // add the (30, menuY) waypoint, respecting the tween's waypoint limit
                if (tween.m == a.a.d.k) {
                    String message = "You cannot add more than " + a.a.d.k
                            + " waypoints to a tween. You can raise this limit with Tween.setWaypointsLimit(), which should be called once in application initialization code.";
                    throw new RuntimeException(message);
                }
                tween.n[tween.m * 2] = 30;
                tween.n[tween.m * 2 + 1] = menuY;
                tween.m++;
                tween.l = a.a.a.a_2.a;

                a.a.a_2 started = timeline.a(tween);
                started.h = tweenListener;
                ((a.a.c) started).a(tweenManager);
            }
        }


        pointer.update(f);
        levelButtons[selectedIndex].a(pointer.getX(), pointer.getY() - buttonHalfWidth + 8);
        // Centres the mask on the menu list's b point by subtracting half the sprite size.
        theme.maskBaseSprite.setPosition(menuList.b.x - cursorHalfWidth, menuList.b.y - cursorHalfHeight);

    }

    @Override
    public final void a(float f) {
        // Draw order sets layering. The 480x854 dim overlay covers everything drawn before it,
        // while the mask, menu list and popup are drawn after it and stay on top.
        SpriteBatch spriteBatch = k_2;
        spriteBatch.begin();
        theme.bgSprite.draw(spriteBatch);

        pointer.draw(spriteBatch);

        for (int i = 0, n = levelButtons.length; i < n; i++)
            levelButtons[i].i();

        // Rotates 0.5 degrees per frame, so the spin speed follows the frame rate.
        theme.raySprite.rotate(-0.5f);
        theme.raySprite.draw(spriteBatch);

        playButton.i();
        menuButton.i();
        leaderButton.i();

        if (exitButton != null)
            exitButton.i();

        if (subMenuOpen) {
            spriteBatch.draw(theme.unusedSprite, 0, 0, 480, 854);
        }

        theme.maskBaseSprite.draw(spriteBatch);

        menuList.a();

        // settings popup with the music and sound credits
        OptionsPanel optionsPanel = this.optionsPanel;
        if (optionsPanel.popup.h) {
            spriteBatch.draw(optionsPanel.theme.unusedSprite, 0, 0, 480, 854);
        }

        optionsPanel.popup.a();

        // Credit text is drawn after the popup so it appears over the popup image.
        if (optionsPanel.popup.h) {
            optionsPanel.theme.font.draw(spriteBatch, "Game Music", optionsPanel.popupX, optionsPanel.popupY);
            optionsPanel.theme.font.draw(spriteBatch, "playonloop.com", optionsPanel.popupX - 20, optionsPanel.popupY - 30);

            optionsPanel.theme.font.draw(spriteBatch, "Game Sound", optionsPanel.popupX, optionsPanel.popupY - 70);
            optionsPanel.theme.font.draw(spriteBatch, "www.freesfx.co.uk", optionsPanel.popupX - 35, optionsPanel.popupY - 100);
        }

        spriteBatch.end();
    }

    @Override
    public final boolean b() {
        // The back key closes the popup, otherwise the sub menu, otherwise exits the game. It is
        // always consumed.
        if (optionsPanel.popup.h) {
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
    public final boolean a(int i) {

        // While the popup is shown, every touch is consumed, even when the popup's i flag blocks
        // the button checks.
        if (optionsPanel.popup.h) {
            if (!optionsPanel.popup.i) {
                if (optionsPanel.musicButton.k()) theme.clickSound.a();
                if (optionsPanel.closeButton.k()) theme.clickSound.a();
            }
            return true;
        }

        if (menuList.b()) {
            theme.clickSound.a();
            return true;
        }

        // With the sub menu open, a touch that hits no entry closes it. The touch is consumed
        // either way, so buttons underneath never react. menuList.e holds the hit index, or -1
        // when nothing was hit.
        if (subMenuOpen) {
            if (!optionsPanel.popup.h) {
                // find the menu entry under the touch; close the sub menu when none is hit
                com.a.g.a_2 menuList = this.menuList;
                float x = l.x;
                float y = l.y;
                int hit = -1;
                for (int z = 0; z < menuList.d; z++) {
                    if (menuList.a.get(z).d(x, y)) {
                        hit = z;
                        break;
                    }
                }
                menuList.e = hit;
                if (hit == -1) {
                    subMenuOpen = false;
                    setSubMenu(subMenuOpen);
                }
            }
            return true;
        }

        for (int z = 0, n = levelButtons.length; z < n; z++) {
            if (levelButtons[z].k()) {
                theme.clickSound.a();
                return true;
            }
        }

        if (playButton.k()) {
            theme.clickSound.a();
            return true;
        }

        if (menuButton.k()) {
            theme.clickSound.a();
            return true;
        }

        if (leaderButton.k()) {
            theme.clickSound.a();
            return true;
        }

        if (exitButton != null && exitButton.k()) {
            theme.clickSound.a();
            return true;
        }
        return false;
    }

    @Override
    public final boolean c(int i) {
        if (optionsPanel.popup.h) {
            if (!optionsPanel.popup.i) {
                if (optionsPanel.musicButton.l()) {
                    // The music state and the button sprite are read back from j.f_3 after the
                    // call, so both follow whatever setSoundEnabled leaves there.
                    GameProgress.setSoundEnabled(!j.f_3);
                    theme.music.a(j.f_3);
                    optionsPanel.musicButton.a(j.f_3 ? optionsPanel.musicOnSprite : optionsPanel.musicOffSprite);
                    optionsPanel.musicButton.j();
                }
                if (optionsPanel.closeButton.l()) {
                    optionsPanel.toggle();
                }
            }
            return true;
        } else if (menuList.c()) {
            // Cases 0 to 4 match the menu_0 to menu_4 buttons, in the order they were added in the
            // constructor.
            switch (menuList.e) {
                case 0:

                    AdController controller = GameProgress.getInstance().gameModel;
                    AdController.showInterstitial();
                    break;
                case 1:

                    theme.musicListener.a(true);

                    break;
                case 2:
                    GameProgress progress = GameProgress.getInstance();
                    // Achievement ids are group * 4 + index. For example, group 2, index 1 gives
                    // 9. Ids stay distinct only while each group has at most four entries.
                    for (int group = 0; group < progress.achievementCompleted.length; group++) {
                        for (int index = 0; index < progress.achievementCompleted[group].length; index++)
                            if (progress.achievementCompleted[group][index])
                                GameProgress.unlockAchievement(group * 4 + index);
                    }
                    TowerManiaGame.gpIntManager.showAchievements();
                    break;
                case 3:
                    optionsPanel.toggle();
                    break;
                case 4:
                    TowerManiaGame.gpIntManager.showMoreGames();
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
            TowerManiaGame.gpIntManager.showLeaderboard(-1);

            return true;

        } else if (exitButton != null && exitButton.l()) {
            GameProgress.getInstance().gameModel.exitGame();
            return true;

        } else {

            for (int z = 0, n = levelButtons.length; z < n; z++) {
                if (levelButtons[z].l()) {
                    // ++z binds before %, so button 0 starts mode 1 and button 1 starts mode 0.
                    // This matches the play button's (selectedIndex + 1) % 2 mapping. The loop
                    // returns at once, so the increment never affects the iteration.
                    g.j_3.a(new LevelScreen(++z % 2));
                    return true;
                }
            }

            if (playButton.l()) {
                g.j_3.a(new LevelScreen((selectedIndex + 1) % 2));
                return true;
            }

        }
        return false;
    }

    @Override
    public final boolean b(int i) {

        // Uses the same priority order as a(int). The popup swallows everything while it is
        // visible.
        if (optionsPanel.popup.h) {
            if (!optionsPanel.popup.i) {
                optionsPanel.musicButton.m();
                optionsPanel.closeButton.m();
            }
            return true;
        }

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
    public final void c() {
        for (int z = 0, n = levelButtons.length; z < n; z++) {
            a_2.a(levelButtons[z], a_3.CENTER, a_3.CENTER);
            // After centring, the level button that is not selected is moved 600 to the left.
            if (selectedIndex != z) {
                levelButtons[z].a(-600, 0);
            }
        }

        a_2.a(playButton, a_3.CENTER, a_3.BOTTOM);

        // place the ray sprite relative to the play button
        Sprite raySprite = theme.raySprite;
        // Centres the ray on the play button, raised 5 pixels.
        float rayOffsetX = 0 - raySprite.getWidth() / 2f;
        float rayOffsetY = 5 - raySprite.getHeight() / 2f;
        float playX = playButton.g();
        float playY = playButton.h();
        float playHalfWidth = playButton.a() / 2f;
        float playHalfHeight = playButton.b() / 2f;
        raySprite.setPosition(a_2.a(a_3.CENTER, playX, playHalfWidth, rayOffsetX),
                a_2.a(a_3.CENTER, playY, playHalfHeight, rayOffsetY));

        a_2.a(menuButton, a_3.LEFT, a_3.BOTTOM);
        a_2.a(leaderButton, a_3.RIGHT, a_3.BOTTOM);

        if (exitButton != null)
            a_2.a(exitButton, a_3.RIGHT, a_3.TOP);

        if (pointer != null) {
            pointer.layout();
        }

        OptionsPanel optionsPanel = this.optionsPanel;
        a_2.a(optionsPanel.popup.a, a_3.CENTER, a_3.CENTER);
        // Anchor point for the credit text drawn in a(float), offset -65 and -20 from centre.
        optionsPanel.popupX = a_2.a(a_3.CENTER, k.n, k.n, -65);
        optionsPanel.popupY = a_2.a(a_3.CENTER, k.o, k.o, -20);
    }

    /**
     * Opening slides the list in to n and pushes the leader button further right. Closing slides
     * the list to -n and returns both buttons.
     */
    private void setSubMenu(boolean add) {
        this.tweenManager.a(menuButton);

        if (add) {
            // Keeps the idle animation from being rebuilt while the sub menu is open.
            tweenRunning = true;

            a.a.c timeline = a.a.c.k();
            a.a.d menuTween = a.a.d.a(menuButton, 0.2f).a(-35, menuY);
            menuTween.l = a.a.a.a_2.a;
            timeline = timeline.a(menuTween);
            a.a.d leaderTween = a.a.d.a(leaderButton, 0.2f).a(n * 2 + leaderButton.a() / 2f, menuY);
            leaderTween.l = a.a.a.a_2.a;
            timeline
                    .a(leaderTween)
                    .a(a.a.d.c(menuList).l())
                    .a(a.a.d.a(menuList, 0.3f).a(n, menuY))
                    .a(tweenManager);
        } else {
            // Lets b(float) restart the idle animation on the next frame, since subMenuOpen is
            // already false here.
            tweenRunning = false;

            a.a.c timeline = a.a.c.k()
                    .a(a.a.d.c(menuList).l())
                    .a(a.a.d.a(menuList, 0.5f).a(-n, menuY));
            a.a.d menuTween = a.a.d.a(menuButton, 0.2f).a(25, menuY);
            menuTween.l = a.a.a.a_2.a;
            timeline = timeline.a(menuTween);
            a.a.d leaderTween = a.a.d.a(leaderButton, 0.2f).a(n * 2 - 30, menuY);
            leaderTween.l = a.a.a.a_2.a;
            timeline
                    .a(leaderTween)
                    .a(tweenManager);
        }
    }

    @Override
    public final boolean d() {
        return !com.a.a.b.a().h.i;
    }

    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final void h() {
        super.h();
        TowerManiaGame.gpIntManager.setBannerVisible(true);
    }

    @Override
    public final void i() {
        super.i();
        TowerManiaGame.gpIntManager.setBannerVisible(false);
    }
}
