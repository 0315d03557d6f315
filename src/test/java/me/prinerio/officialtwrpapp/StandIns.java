/*
 * Test helpers that prepare the environment and drive Robolectric. server copies the fixture tree
 * into the build directory and starts StandInServer once per JVM. device runs a shell script that
 * builds a phone directory and publishes its path as device.root. launch, idle and await start
 * MainActivity and pump the main looper until work settles, and prefs opens the app's own settings
 * file so tests can set flags before a launch.
 */
package me.prinerio.officialtwrpapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.twrpapp.R;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings up the stand-ins that the tests and the start run against: the web server of stubs/server
 * (port 443 of this machine; the JVM's settings in the pom point the app's host names and trust at
 * it) and the rooted phone of stubs/device, both in folders under target/.
 */
public final class StandIns {
    /**
     * Taken from the build.dir property, or target under the working directory, and made absolute
     * so later resolves do not depend on the working directory.
     */
    static final Path BUILD = Paths.get(System.getProperty("build.dir", "target")).toAbsolutePath();
    public static final Path DATA = BUILD.resolve("server-data");

    private StandIns() {
    }

    /** Serves a fresh copy of stubs/server/data; the server starts once per JVM. */
    public static synchronized void server() throws Exception {
        if (Files.exists(DATA)) {
            try (Stream<Path> old = Files.walk(DATA)) {
                // Reverse order puts each file before its parent directory, so every directory is
                // already empty when it is deleted.
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Each entry keeps its relative place, so stubs/server/data/x/y lands at DATA/x/y;
                // walk lists a directory before its contents, so parents exist when files are
                // copied.
                Path copy = DATA.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(copy);
                else Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Each Robolectric sandbox loads this class anew, so the running server is kept where
        // every one of them sees it: in the system properties.
        if (System.getProperties().get("standin.server") == null) {
            // Only the first call starts the server; later calls only refresh the files under
            // DATA.
            System.getProperties().put("standin.server", StandInServer.start(DATA, BUILD.resolve("standin"),
                    InetAddress.getByName("app-home.example")));
        }
    }

    /** Makes a fresh phone stand-in (setup.sh options: --not-rooted, --ab, --mtd) and points the app at it. */
    public static Path device(String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("sh", "stubs/device/setup.sh"));
        command.addAll(Arrays.asList(options));
        // The output directory is always the last argument, after any options.
        command.add(BUILD.resolve("device").toString());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the script cannot stall on a full pipe. With
        // stderr merged in, the trimmed text is the device root on success and the error report on
        // failure.
        String output = new String(process.getInputStream().readAllBytes()).trim();
        if (process.waitFor() != 0) throw new IOException(output);
        System.setProperty("device.root", output);
        return Paths.get(output);
    }

    /** The app's settings store (SettingsModule names it after app_name). */
    public static SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /** Starts MainActivity from the launcher intent, as Android does, and runs the main looper. */
    public static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, post-create, resume and visible, and
        // the extra idle then runs the work those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller;
    }

    /** Runs the main looper until it is idle. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most), then asserts it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        idle();
        // 200 rounds of 50 ms give the 10-second limit, and each round idles the looper so
        // callbacks posted from background threads run before the next check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Asserting after the loop makes a timeout fail the test instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, String file) throws IOException {
        // The view must already be laid out with a nonzero size, because createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Path path = Paths.get(file);
        Files.createDirectories(path.getParent());
        try (OutputStream out = new FileOutputStream(path.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
