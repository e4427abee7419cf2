// Stand-in for the device's GPU, display and touch screen, which Robolectric does not have: a
// Robolectric shadow of libGDX's AndroidApplication. The game that initialize() is given runs on
// libGDX's LWJGL3 backend instead, in a 480x854 window on a thread of its own; everything else
// of the activity stays Robolectric's Android.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import org.lwjgl.glfw.GLFW;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {
    /** The running game, or the last one to run; one at a time. */
    private static volatile Game current;

    @RealObject
    private AndroidApplication application;

    /** The thread the current game runs on, or null when no game was started. */
    public static Thread gameThread() {
        Game game = current;
        return game == null ? null : game.thread;
    }

    /** True while a game's thread runs. */
    public static boolean gameRunning() {
        Thread thread = gameThread();
        return thread != null && thread.isAlive();
    }

    /** What ended the current game's thread with an error, or null. */
    public static Throwable gameFailure() {
        Game game = current;
        return game == null ? null : game.failure;
    }

    /**
     * Runs the game on LWJGL3. A game still running from an earlier launcher is ended first, since
     * one LWJGL3 application runs at a time (each one terminates GLFW when it ends); a new one
     * starts fine after that.
     */
    @Implementation
    public void initialize(final ApplicationListener listener, AndroidApplicationConfiguration config) {
        endGame();
        // The config argument is never read: the window is a fixed 480x854 at 60 frames a second,
        // where libGDX's AndroidApplication builds its GL view from that config and makes it the
        // activity's content view.
        final Lwjgl3ApplicationConfiguration window = new Lwjgl3ApplicationConfiguration();
        window.setTitle("Tower Mania");
        window.setWindowedMode(480, 854);
        window.setResizable(false);
        window.setForegroundFPS(60);
        final Game game = new Game(application);
        game.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new DeviceApplication(listener, window);
                } catch (Throwable t) {
                    game.failure = t;
                    t.printStackTrace();
                } finally {
                    game.created.countDown();
                }
            }
        }, "game");
        game.thread.setDaemon(true);
        current = game;
        game.thread.start();
    }

    @Implementation
    protected void onResume() {
        // Only Activity's own onResume runs; AndroidApplication's, which also resumes libGDX's
        // input and graphics and through them the listener, is skipped, so the activity's
        // lifecycle never calls the game's resume() here.
        reflector(ActivityReflector.class, application).onResume();
    }

    @Implementation
    protected void onPause() {
        // Likewise only Activity's onPause runs, so the game's pause() never follows the
        // activity's pause here.
        reflector(ActivityReflector.class, application).onPause();
    }

    /**
     * Ends this activity's game, if it still runs, and waits until its window is gone. Then
     * Activity's own onDestroy, through ShadowActivity's, which also lets Robolectric forget the
     * activity.
     */
    @Override
    @Implementation
    protected void onDestroy() {
        Game game = current;
        if (game != null && game.activity == application) {
            endGame();
        }
        super.onDestroy();
    }

    /** Asks the current game to exit once it has been created, and waits for its thread to end. */
    private static void endGame() {
        Game game = current;
        if (game == null) {
            return;
        }
        try {
            // not before its first frame, so that its listener is created before it is disposed
            game.created.await(30, TimeUnit.SECONDS);
            Lwjgl3Application app = game.app;
            if (app != null) {
                app.exit();
            }
            game.thread.join(30000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (game.thread.isAlive()) {
            throw new IllegalStateException("the previous game did not end");
        }
    }

    /** One started game. */
    private static final class Game {
        final Activity activity;
        Thread thread;
        volatile Lwjgl3Application app;
        volatile Throwable failure;
        /** Counted down after the game's first frame, or when its thread ends. */
        final CountDownLatch created = new CountDownLatch(1);

        Game(Activity activity) {
            this.activity = activity;
        }
    }

    /** LWJGL3 with the device's own parts: back button and Android preferences. */
    private static final class DeviceApplication extends Lwjgl3Application {
        DeviceApplication(ApplicationListener listener, Lwjgl3ApplicationConfiguration config) {
            super(listener, config);
        }

        /** Built with the window, before the game's first frame; the game becomes reachable here. */
        @Override
        public Lwjgl3Input createInput(Lwjgl3Window window) {
            final Game game = current;
            game.app = this;
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.created.countDown();
                }
            });
            // The device's back button is the Escape key.
            return new DefaultLwjgl3Input(window) {
                @Override
                public int getGdxKeyCode(int lwjglKeyCode) {
                    if (lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE) {
                        return Input.Keys.BACK;
                    }
                    return super.getGdxKeyCode(lwjglKeyCode);
                }
            };
        }

        /** As on Android: the activity's shared preferences. */
        @Override
        public Preferences getPreferences(String name) {
            // LWJGL3 would keep preferences in files under the user's home folder; these go to the
            // activity's Android shared preferences instead.
            return new AndroidPreferences(current.activity.getSharedPreferences(name, Context.MODE_PRIVATE));
        }
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onResume();

        @Direct
        void onPause();
    }
}
