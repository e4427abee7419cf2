/*
 * Boots the launcher activity under Robolectric before each test, waits until the screen manager
 * shows the menu, and tears the activity down after each test. The game loop runs on its own
 * thread, so every helper that touches game state goes through onGame. onGame posts a task to that
 * thread and polls it with waitFor, while this thread keeps idling the main looper so that work
 * the game hands to the main thread still runs. waitFor also turns a failure reported by
 * ShadowAndroidApplication into an assertion, so a crash on the game thread fails the test at once
 * instead of after the timeout.
 */
package com.telnonor.build.my.tower.mania;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.framework.core.Screen;
import com.framework.core.ScreenManager;
import com.telnonor.build.my.tower.mania.menu.MenuScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import device.ShadowAndroidApplication;

/**
 * Starts the real launcher under Robolectric, waits for the menu, and drives the game on its own
 * thread while this (the main) thread keeps the main looper idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher launcher;

    @Before
    public void launch() {
        // Clearing the static instance stops screen() from seeing the previous test's menu and
        // returning before this launch has built its own.
        ScreenManager.instance = null;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        waitFor(() -> screen() instanceof MenuScreen);
    }

    @After
    public void close() {
        // Going through pause and stop before destroy runs the launcher's lifecycle in order,
        // which lets a test call close then launch to simulate a second start.
        controller.pause().stop().destroy();
    }

    protected static Screen screen() {
        ScreenManager manager = ScreenManager.instance;
        // Returns null until the game has created its ScreenManager, so waitFor conditions can be
        // polled from the very start.
        return manager == null ? null : manager.getScreen();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall time; with a 10 ms sleep per pass, about 3000 checks fit before the
        // test fails.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // Checked before the deadline so that a game-thread failure is reported with its own
            // cause.
            if (ShadowAndroidApplication.gameFailure() != null) {
                throw new AssertionError(ShadowAndroidApplication.gameFailure());
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs the main-thread work posted during the frame that met the condition.
        idle();
    }

    /** Runs on the game's thread, between two frames, and returns its result. */
    protected static <T> T onGame(Callable<T> call) {
        // FutureTask keeps the result or the exception of call; get rethrows an exception inside
        // an ExecutionException, which then becomes the cause of the AssertionError.
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        waitFor(task::isDone);
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the game run a few frames. */
    protected static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each empty task returns only after the game has run its posted runnables once more,
            // so count is the number of game-loop passes waited for.
            onGame(() -> null);
        }
    }

    /** A finger down and up at (x, y) in screen units, y up. */
    protected static void touch(float x, float y) {
        onGame(() -> {
            // Game touch coordinates count y down from the top, so y up is flipped: on a 100-high
            // screen, y 30 becomes 70.
            int screenY = (int) (Gdx.graphics.getHeight() - y);
            // Down and up are sent in one task so that no frame runs between them.
            ScreenManager.instance.touchDown((int) x, screenY, 0, 0);
            return ScreenManager.instance.touchUp((int) x, screenY, 0, 0);
        });
    }

    protected static void back() {
        onGame(() -> ScreenManager.instance.keyDown(Keys.BACK));
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
