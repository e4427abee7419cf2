/*
 * Plays rounds on LevelScreen by driving its ScrollingRow from the game thread, and checks
 * placement, cutting, speed, score, pause, the end-of-round result, sharing and the rate prompt,
 * then the plain rules of ScrollingRow and GameProgress. start stores a best score and a
 * completion count in Prefs and rebuilds GameProgress before it sets the screen, so each round
 * reads those values. drop re-posts a check to the game thread until the swinging tile meets a
 * predicate, touches on that frame, and returns the tile's x at that moment. endRound chains two
 * drops, the second missing the stack, to reach the ended state.
 */
package com.telnonor.build.my.tower.mania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.framework.core.Prefs;
import com.framework.core.Screen;
import com.framework.core.ScreenManager;
import com.framework.input.GestureHandler;
import com.framework.ui.ButtonMenu;
import com.framework.ui.UiSprite;
import com.telnonor.build.my.tower.mania.entities.ScrollingRow;
import com.telnonor.build.my.tower.mania.menu.LevelScreen;
import com.telnonor.build.my.tower.mania.menu.MenuScreen;
import com.telnonor.build.my.tower.mania.menu.share.SharePopupLayer;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** A round on the real LevelScreen, its pause, result, share and rate prompt, and the rules it rests on. */
public class LevelTest extends GameTestBase {

    static ScrollingRow w() {
        return field(screen(), "world");
    }

    static int state() {
        // The values these tests observe are 1 after a resume or a new round, 2 while paused, and
        // 3 once a round has ended.
        return field(screen(), "state");
    }

    static void tap(UiSprite button) {
        touch(button.position.x, button.position.y);
    }

    static UiSprite entry(int i) {
        return ((ButtonMenu) field(screen(), "menu")).children.get(i);
    }

    static boolean interstitial() {
        // Matches any of the three interstitial event names, so a test does not need to know the
        // rotation index.
        return AndroidLauncher.events.stream().anyMatch(e -> e.matches("Show(CB|ADMOB)|showFBFull"));
    }

    static GameProgress reread() {
        return onGame(() -> {
            // createInstance reloads progress from Prefs, so the returned instance shows what was
            // stored and not only what is in memory.
            GameProgress.createInstance();
            return GameProgress.getInstance();
        });
    }

    /** A round of the mode, with that best score and completion count stored. */
    static void start(int mode, long best, int completions) {
        onGame(() -> {
            // Best scores are stored per mode: mode 1 with best 20 writes 20 under HIGHSCORE1.
            Prefs.put("HIGHSCORE" + mode, best);
            Prefs.put("NO_OF_COMPLETION", completions);
            // Rebuilt after the writes so that the new LevelScreen starts from them.
            GameProgress.createInstance();
            ScreenManager.instance.setScreen(new LevelScreen(mode));
            return null;
        });
    }

    /** Touches on the first frame the swinging tile meets when; returns its x then, once placed. */
    static float drop(Predicate<ScrollingRow> when) {
        // One-element arrays give the lambdas a mutable slot; NaN marks that no touch has happened
        // yet.
        float[] x = {Float.NaN};
        Runnable[] check = {null};
        // Running as a posted runnable between frames, and re-posting itself when the predicate
        // fails, tests the tile on each frame and touches on the same frame, which polling from
        // this thread could not line up with.
        check[0] = () -> {
            if (when.test(w())) {
                x[0] = w().currentTile.getX();
                // Only a touch down is sent here, with no touch up.
                ScreenManager.instance.touchDown(240, 427, 0, 0);
            } else {
                Gdx.app.postRunnable(check[0]);
            }
        };
        Gdx.app.postRunnable(check[0]);
        // The wait ends once the touch has happened and the row's current tile is no longer
        // landed, which is the flag place() shows the row clearing when a landing finishes.
        waitFor(() -> onGame(() -> !Float.isNaN(x[0]) && !w().currentTile.landed));
        return x[0];
    }

    /** Cuts the stack to under half, sets the tick count, then misses it. */
    static void endRound(long ticks) {
        // Landing more than 3.5 right of the left edge cuts off the overhang and leaves a narrower
        // stack.
        drop(r -> r.currentTile.getX() > r.leftEdge + 3.5f);
        // tickCount is set between the drops so the ended round reports it: with a best of 150,
        // endRound(100) keeps 150 and endRound(200) stores 200.
        onGame(() -> w().tickCount = ticks);
        // A tile wholly left of the stack is a miss, and a miss ends the round.
        drop(r -> r.currentTile.getX() + r.currentWidth < r.leftEdge);
        waitFor(() -> state() == 3);
    }

    @Test
    public void roundSnapsCutsSpeedsUpScoresAndEndsOnAMiss() {
        start(1, 20, 0);
        ScrollingRow w = w();
        // These values are read before any frame passes; left and width are the references for the
        // later drops.
        float x = onGame(() -> w.currentTile.getX()), left = w.leftEdge, width = w.currentWidth;
        frames(2);
        // Two frames later the tile has moved, so it is swinging.
        assertNotEquals(x, onGame(() -> w.currentTile.getX()), 0);
        // Within 0.09 of the left edge counts as a snap: the tile sits exactly on leftEdge and the
        // stack keeps its full width.
        drop(r -> Math.abs(r.currentTile.getX() - left) < .09f);
        assertEquals(left, w.tiles.get(0).getX(), 0);
        assertEquals(width, w.currentWidth, 0);
        assertNotNull(field(w.theme.scoreLabel, "sprite"));
        // The speed is 4 after this first placement and is asserted at 4.3 after the cutting drop.
        assertEquals(4, w.sway.speed, 0);
        assertNull(w.obstacle);
        // within 10 of the old best the obstacle comes
        onGame(() -> w.tickCount = 10);
        float cut = drop(r -> r.currentTile.getX() > left + 3.5f) - left;
        float y = onGame(() -> w.overhangSprite.getY());
        // The overhang sprite takes the cut width and the stack keeps the rest: a cut of 3.6 from
        // width W leaves W minus 3.6.
        assertEquals(cut, w.overhangSprite.getWidth(), 1e-4);
        assertEquals(width - cut, w.currentWidth, 1e-4);
        assertEquals(4.3, w.sway.speed, 1e-4);
        assertNotNull(w.obstacle);
        assertNull(field(w.theme.bonusLabel, "sprite"));
        frames(2);
        // The cut piece falls, so its y is lower two frames later.
        assertTrue(onGame(() -> w.overhangSprite.getY()) < y);
        onGame(() -> w.tickCount = 20);
        drop(r -> Math.abs(r.currentTile.getX() - r.leftEdge) < .09f);
        assertNotNull(field(w.theme.bonusLabel, "sprite"));
        // With tickCount at 20, one snapped placement gives a score of 21 and shows the bonus
        // label.
        assertEquals(21L, (long) field(screen(), "score"));
        drop(r -> r.currentTile.getX() + r.currentWidth < r.leftEdge);
        waitFor(() -> state() == 3);
    }

    @Test
    public void pauseHoldsRoundAndMusicUntilResumedOrLeft() {
        start(0, 0, 0);
        List<String> calls = new CopyOnWriteArrayList<>();
        // A proxy replaces the music track, records each method name and answers true to isPlaying
        // so that pausing sees music playing; null suits the other, void, calls.
        onGame(() -> SpriteAssets.instance.music.track = (Music) Proxy.newProxyInstance(
                Music.class.getClassLoader(), new Class<?>[] {Music.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getName().equals("isPlaying") ? true : null;
                }));
        tap(field(screen(), "startButton"));
        assertEquals(2, state());
        // Pausing asks isPlaying and then pauses; resuming below sets the volume and looping and
        // then plays.
        assertEquals("[isPlaying, pause]", calls.toString());
        float x = onGame(() -> w().currentTile.getX());
        frames(3);
        // The tile's x stays the same over three frames, so the round is frozen while paused.
        assertEquals(x, onGame(() -> w().currentTile.getX()), 0);
        calls.clear();
        tap(field(screen(), "shopButton"));
        assertEquals(1, state());
        assertEquals("[setVolume, setLooping, play]", calls.toString());
        back();
        assertEquals(2, state());
        AndroidLauncher.events.clear();
        // scoresButton leaves the paused round for the menu and shows an interstitial on the way.
        tap(field(screen(), "scoresButton"));
        assertTrue(screen() instanceof MenuScreen);
        assertTrue(interstitial());
    }

    @Test
    public void resultKeepsBestUnlocksCountsPromptsAndScrolls() {
        // A best of 150 and three completions are stored, so a round ending at 100 stays under the
        // best.
        start(0, 150, 3);
        AndroidLauncher.events.clear();
        endRound(100);
        GameProgress p = reread();
        // The best stays 150, the count goes from 3 to 4, and the first two achievement flags of
        // mode 0 are set.
        assertEquals(150, p.highScores[0]);
        assertEquals("[true, true, false, false]", Arrays.toString(p.achievementCompleted[0]));
        assertEquals(4, GameProgress.completionCount);
        assertTrue(interstitial());
        assertFalse(SpriteAssets.instance.ratePrompt.active);
        ScrollingRow w = w();
        GestureHandler g = field(screen(), "gestureListener");
        float y = onGame(() -> {
            float y0 = w.camera.position.y;
            // A pan of 20 moves the camera up 0.5, one fortieth of the distance.
            g.pan(0, 0, 0, 20);
            return w.camera.position.y - y0;
        });
        assertEquals(.5, y, 1e-4);
        float flung = onGame(() -> {
            // A fling keeps moving the camera over the next frames; five frames take it more than
            // 0.4 below where the fling call left it.
            g.fling(0, -400, 0);
            return w.camera.position.y;
        });
        frames(5);
        assertTrue(onGame(() -> w.camera.position.y) < flung - .4f);
        Screen first = screen();
        tap(field(first, "nextButton"));
        // nextButton builds a new LevelScreen of the same mode, in state 1.
        assertTrue(screen() != first && state() == 1 && (int) field(screen(), "mode") == 0);
        // With the count at 6, the rule checked at the end of this file holds, so this result
        // shows the rate prompt and no interstitial.
        onGame(() -> GameProgress.completionCount = 6);
        AndroidLauncher.events.clear();
        endRound(200);
        assertTrue(SpriteAssets.instance.ratePrompt.active);
        assertFalse(interstitial());
        p = reread();
        assertEquals(200, p.highScores[0]);
        assertTrue(p.achievementCompleted[0][2]);
        assertEquals(7, GameProgress.completionCount);
        // Back closes the rate prompt so that the restart tap reaches the result screen, and
        // restart leads to the menu.
        back();
        tap(field(screen(), "restartButton"));
        assertTrue(screen() instanceof MenuScreen);
    }

    SharePopupLayer openShare() {
        tap(entry(3));
        SharePopupLayer popup = SpriteAssets.instance.sharePopup;
        // The popup is active and its panel visible right after the tap; the helper then waits for
        // the opening animation to end before anything is tapped.
        assertTrue(popup.active && popup.popup.panel.visible);
        waitFor(() -> !popup.popup.panel.animating);
        return popup;
    }

    @Test
    public void shareEntryOpensThePopupThatSharesTheBestAndCloses() {
        start(0, 0, 0);
        endRound(42);
        Sprite mask = SpriteAssets.instance.maskBaseSprite; // the popup's board, behind the bottom row
        float maskX = mask.getX(), maskY = mask.getY();
        SharePopupLayer popup = openShare();
        UiSprite twitter = popup.popup.panel.group.children.get(2);
        tap(twitter);
        // While the share target's package is not installed, its button starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.twitter.android";
        shadowOf(launcher.getPackageManager()).installPackage(app);
        tap(twitter);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        // The share goes through a chooser whose extra intent is a text/plain send, aimed at the
        // installed package and carrying the score of 42 and the mode's name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.packageName, send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("42 floors in Classic mode"));
        // A touch at y 800, in y-up units, lands outside the panel and closes the popup.
        touch(240, 800);
        assertFalse(popup.active);
        // The banner is visible when the popup is closed and GONE while it is open.
        assertEquals(View.VISIBLE, launcher.bannerView.getVisibility());
        openShare();
        assertEquals(View.GONE, launcher.bannerView.getVisibility());
        back();
        assertFalse(popup.active);
        frames(1);
        // After back and one frame, the board sprite is back where it was before the popup opened.
        assertEquals(maskX, mask.getX(), 0);
        assertEquals(maskY, mask.getY(), 0);
    }

    @Test
    public void ratePromptOpensTheStoreAndKeepsRatedOrClosesUnrated() {
        start(0, 0, 0);
        // Back opens the level menu, one frame places its buttons, and entry 1 opens the rate
        // prompt.
        back();
        frames(1);
        RatePrompt prompt = SpriteAssets.instance.ratePrompt;
        tap(entry(1));
        assertTrue(prompt.active);
        tap(field(prompt, "closeButton"));
        // Closing leaves rated false and starts no activity.
        assertFalse(prompt.active || GameProgress.rated);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        tap(entry(1));
        tap(field(prompt, "rateButton"));
        assertFalse(prompt.active);
        assertEquals("market://details?id=" + launcher.getPackageName(),
                shadowOf(launcher).getNextStartedActivity().getDataString());
        // The rate button opened this app's store page; reloading shows that rated was stored.
        reread();
        assertTrue(GameProgress.rated);
    }

    /** Lets the row's tile land dx from the stack's left edge. */
    static void place(ScrollingRow row, float dx) {
        // Marks the tile landed and sets its x directly, then updates with a zero delta until the
        // row clears the flag, so the landing logic runs with no time passing and no touch; it
        // must run on the game thread.
        row.currentTile.landed = true;
        row.currentTile.setPosition(row.leftEdge + dx, row.currentTile.getY());
        while (row.currentTile.landed) {
            row.update(0);
        }
    }

    @Test
    public void cutsWholeTilesRatePromptRuleAndStoredSettings() { // rules
        onGame(() -> {
            ScrollingRow base = new ScrollingRow(0), row = new ScrollingRow(1);
            float width = base.currentWidth, tile = base.tileWidth;
            // In mode 0 cuts come in whole tiles: an offset of 0.7 cuts nothing, and an offset of
            // 1.7 below cuts two tile widths.
            place(base, -.7f);
            assertNull(base.overhangSprite);
            assertEquals(width, base.currentWidth, 1e-4);
            place(base, -1.7f);
            assertEquals(2 * tile, base.overhangSprite.getWidth(), 1e-4);
            assertEquals(width - 2 * tile, base.currentWidth, 1e-4);
            width = row.currentWidth;
            // Mode 1 cuts the exact offset: 1.7 past the edge leaves the width minus 1.7.
            place(row, 1.7f);
            assertEquals(1.7, row.overhangSprite.getWidth(), 1e-4);
            assertEquals(width - 1.7, row.currentWidth, 1e-4);
            // a full piece keeps its ornaments left of its right cap, even with wide caps
            for (Sprite cap : row.theme.blockEdgeSprites) {
                cap.setSize(.75f, cap.getHeight());
            }
            ScrollingRow capped = new ScrollingRow(1);
            place(capped, 0);
            // The right cap is read as edgeSprites index 1, and every decoration must end at or
            // before its x.
            float capX = capped.edgeSprites.get(1).getX();
            for (Sprite piece : capped.decorations) {
                assertTrue(piece.getX() + piece.getWidth() <= capX);
            }
            return null;
        });
        // These are static fields set from this thread; the prompt needs to be online, not
        // blocked, and a count of 6, since 5 is not enough.
        GameProgress.online = true;
        GameProgress.completionCount = 5;
        assertFalse(GameProgress.shouldShowRatePrompt());
        GameProgress.completionCount = 6;
        assertTrue(GameProgress.shouldShowRatePrompt());
        GameProgress.ratePromptBlocked = true;
        assertFalse(GameProgress.shouldShowRatePrompt());
        GameProgress.ratePromptBlocked = false;
        GameProgress.online = false;
        assertFalse(GameProgress.shouldShowRatePrompt());
        onGame(() -> {
            // Turning sound off, marking the app rated and signing in are checked after a reload:
            // rated, both sound flags off, and the sign-in flag all persist.
            GameProgress.setSoundEnabled(false);
            GameProgress.markRated();
            GameProgress.getInstance().signInToGpgs();
            return null;
        });
        GameProgress p = reread();
        assertTrue(GameProgress.rated && !GameProgress.soundOn && !GameProgress.canPlaySound && p.signedInToGpgs);
    }
}
