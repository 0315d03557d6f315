/*
 * Launches MainActivity from the package's launcher intent and saves a picture of its decor view
 * as a PNG under StandIns.BUILD. StandIns.server() and StandIns.device() run first so the first
 * screen finds them ready. The qualifiers fix a 360 × 640 dp xhdpi screen, which is 720 × 1280 px
 * at xhdpi's scale of 2.
 */
package me.prinerio.officialtwrpapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import me.prinerio.officialtwrpapp.activities.MainActivity;

/**
 * Starts the app as Android would, from its launcher intent, against the stand-ins, and saves a
 * picture of the screen it opens in target/screens/start.png (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StandIns.server();
        StandIns.device();
        MainActivity activity = StandIns.launch().get();
        StandIns.screenshot(activity.getWindow().getDecorView(), StandIns.BUILD.resolve("screens/start.png").toString());
    }
}
