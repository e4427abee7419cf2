// The start example, part of the device stand-in: starts the game under Robolectric in an LWJGL3
// window, so a person can play it. Run: xvfb-run -a mvn -B test -Dtest=Play
// -Dsurefire.failIfNoSpecifiedTests=false (or without xvfb-run on a real display). Escape is the
// device's back button.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnonor.build.my.tower.mania.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Throwable {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // The game posts its Android work to the main looper: run it until the window is closed.
        while (ShadowAndroidApplication.gameRunning()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        if (ShadowAndroidApplication.gameFailure() != null) {
            throw ShadowAndroidApplication.gameFailure();
        }
    }
}
