/*
 * Builds TwrpPartition's flash and dump commands and runs them as root through Shell.SU on a
 * device prepared by StandIns.device. Each command is a shell if that prints success or fail, so
 * its one output line tells whether the copy worked. flashAndDump checks a full round trip with
 * single quotes in both file and folder names. message() covers the cases where building returns
 * an empty string and shows a Snackbar message on the view instead.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.function.Function;

import eu.chainfire.libsuperuser.Shell;
import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.util.TwrpPartition.FlashType;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;

/** The flash and dump commands of TwrpPartition, run as root on the rooted-phone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwrpPartitionTest {
    /**
     * The app theme is applied because the failing cases build a material Snackbar from this
     * context.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * This view has no parent; it is used only where the command is expected to build and no
     * message should appear.
     */
    private final View view = new View(context);

    /**
     * Fills in by hand what a scan would store, so commands are built without running the finder;
     * a null type gives a found partition with no flash type.
     */
    private static TwrpPartition recovery(FlashType type) {
        TwrpPartition partition = new TwrpPartition();
        partition.name = "recovery";
        partition.found = true;
        partition.flashType = type;
        partition.blockDevice = "/dev/block/bootdevice/by-name/recovery";
        return partition;
    }

    /** Flashes a file whose name holds a quote, then dumps the partition into a folder whose name holds one. */
    private void flashAndDump(FlashType type, String... deviceOptions) throws Exception {
        Path device = StandIns.device(deviceOptions);
        // The folder and image names hold single quotes and spaces, so every quoted path in both
        // commands is exercised.
        File folder = new File(context.getFilesDir(), "it's here");
        folder.mkdirs();
        File image = new File(folder, "twrp 'new'.img");
        Files.write(image.toPath(), "new recovery".getBytes());
        TwrpPartition partition = recovery(type);

        assertEquals(Collections.singletonList("success"), Shell.SU.run(partition.buildFlashCommand(context, view, image.getPath())));
        assertEquals(Collections.singletonList("success"), Shell.SU.run(partition.buildDumpCommand(context, view, folder.getPath(), "it's a backup.img")));
        // Reading the dump back proves the round trip: the dump holds exactly the text flashed
        // just before.
        assertEquals("new recovery", new String(Files.readAllBytes(new File(folder, "it's a backup.img").toPath())));
        // A missing image must make the same if print fail instead of success.
        assertEquals(Collections.singletonList("fail"), Shell.SU.run(partition.buildFlashCommand(context, view, folder + "/missing.img")));
    }

    @Test
    public void emmcCommandsCopyWithDd() throws Exception {
        flashAndDump(FlashType.EMMC);
        // Each path goes in single quotes, and a quote inside is written as '\'' (close, escaped
        // quote, reopen), so /sdcard/it's.img becomes '/sdcard/it'\''s.img'.
        assertEquals("if dd if='/sdcard/it'\\''s.img' of='/dev/block/bootdevice/by-name/recovery'; then echo success; else echo fail; fi",
                recovery(FlashType.EMMC).buildFlashCommand(context, view, "/sdcard/it's.img"));
    }

    @Test
    public void mtdCommandsUseThePartitionName() throws Exception {
        flashAndDump(FlashType.MTD, "--mtd");
        // MTD dumping names the partition rather than its block device, and joins folder and file
        // name: /sdcard and r.img become '/sdcard/r.img'.
        assertEquals("if dump_image recovery '/sdcard/r.img'; then echo success; else echo fail; fi",
                recovery(FlashType.MTD).buildDumpCommand(context, view, "/sdcard", "r.img"));
    }

    /** Builds the command with a view on a screen of its own and returns the message that screen shows. */
    private String message(Function<View, String> build) {
        // Snackbar walks up from the view for a parent to show in and falls back on a plain
        // FrameLayout, so the button needs this screen around it.
        FrameLayout screen = new FrameLayout(context);
        View button = new View(context);
        screen.addView(button);
        assertEquals("", build.apply(button));
        // Snackbar adds its view through the main looper rather than inside show(), so queued work
        // must run before its text can be found.
        StandIns.idle();
        return ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void missingFileOrPartitionOrTypeGivesNoCommandButAMessage() {
        // Each partition differs from a working one in a single field: found is false, or the type
        // is null. An empty file name stands for no file chosen.
        TwrpPartition notFound = recovery(FlashType.EMMC);
        notFound.found = false;
        TwrpPartition noType = recovery(null);
        assertEquals(context.getString(R.string.err_select_file), message(v -> recovery(FlashType.EMMC).buildFlashCommand(context, v, "")));
        assertEquals(context.getString(R.string.err_select_file), message(v -> recovery(FlashType.MTD).buildDumpCommand(context, v, "/sdcard", "")));
        assertEquals(context.getString(R.string.err_locate_target_partition), message(v -> notFound.buildFlashCommand(context, v, "/sdcard/r.img")));
        assertEquals(context.getString(R.string.err_locate_target_partition), message(v -> notFound.buildDumpCommand(context, v, "/sdcard", "r.img")));
        assertEquals(context.getString(R.string.err_unknown_flash_type), message(v -> noType.buildFlashCommand(context, v, "/sdcard/r.img")));
        assertEquals(context.getString(R.string.err_unknown_flash_type), message(v -> noType.buildDumpCommand(context, v, "/sdcard", "r.img")));
    }
}
