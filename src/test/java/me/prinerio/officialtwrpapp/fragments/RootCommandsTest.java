/*
 * Drives MainActivity through its lifecycle to check that the flash, backup and reboot screens
 * pass their root commands to SUCommandService and show its result. Each test sets up
 * StandIns.device(), then calls start to write preferences and launch; helpers click views,
 * confirm dialogs, pick paths in the FilePickerDialog and run the service the screen queued with
 * startService. The PostingResultReceiver shadow delivers service results only when the main
 * looper runs, so tests call StandIns.idle or StandIns.await after each step. resetFlags restores
 * two static MainActivity flags before every test, because launching a new activity does not reset
 * static fields.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.services.SUCommandService;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.officialtwrpapp.util.StoragePaths;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flash, backup and reboot, each from the app's start, through the rooted-phone stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RootCommandsTest.PostingResultReceiver.class)
public class RootCommandsTest {
    /**
     * JUnit builds a new instance for every test, so this is always the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause, resume, recreate or destroy the activity; both fields stay null
     * until start runs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** As on Android: send() runs onReceiveResult on the receiver's handler (Robolectric's shadow runs it on the sender's thread). */
    @Implements(ResultReceiver.class)
    public static class PostingResultReceiver {
        /**
         * Robolectric injects the ResultReceiver whose send is intercepted, so its mHandler field
         * and onReceiveResult method can be reached by reflection.
         */
        @RealObject private ResultReceiver receiver;

        @Implementation
        protected void send(int resultCode, Bundle resultData) {
            // The handler given to the receiver's constructor; the post below needs one, so this
            // shadow fits only receivers built with a Handler.
            Handler handler = ReflectionHelpers.getField(receiver, "mHandler");
            // Posting defers onReceiveResult until that handler's looper runs, which is why every
            // test idles or awaits after running the service; the code and bundle reach it
            // unchanged through the lambda.
            handler.post(() -> ReflectionHelpers.callInstanceMethod(receiver, "onReceiveResult",
                    ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData)));
        }
    }

    @Before
    public void resetFlags() {
        // ReflectionHelpers.setStaticField sets the flags whatever their visibility; without this,
        // a test that leaves one false would pass that state to the next.
        ReflectionHelpers.setStaticField(MainActivity.class, "flashBackAllowed", true);
        ReflectionHelpers.setStaticField(MainActivity.class, "drawerEnabled", true);
    }

    /** A later run with allow root on (as the first-time screen or settings save it) opens Home. */
    private void start(boolean allowRoot) throws Exception {
        // The server and preferences are set before StandIns.launch, so the activity sees them
        // from its first creation.
        StandIns.server();
        // commit writes synchronously, unlike apply, so both values are stored before the launch
        // below reads them.
        StandIns.prefs().edit().putBoolean("ran_before", true).putBoolean("allow_root", allowRoot).commit();
        // Granting storage access up front stops screens that read or write external storage from
        // waiting on a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = StandIns.launch();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text of the snackbar that is showing, or null. */
    private String snackbar() {
        // Searches the whole decor view because the snackbar is not a child of the fragment; when
        // none is attached, findViewById returns null and so does this method.
        TextView bar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }

    /** Clicks the button, then OK in the confirmation dialog. */
    private void confirm(int button) {
        view(button).performClick();
        // The first idle lets the dialog show before getLatestDialog reads it; the second runs
        // whatever the OK handler posted, such as the startService call.
        StandIns.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.idle();
    }

    /** Runs the service that the screen started, as Android would. */
    private SUCommandService runStartedService() {
        // getNextStartedService removes the intent the screen passed to startService, so each call
        // runs a different started service; startCommand(0, 1) passes flags 0 and start id 1.
        return Robolectric.buildService(SUCommandService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
    }

    /** Picks the path in the file picker dialog that is showing and presses its select button. */
    private static void pick(File path) {
        // Assumes the picker is the most recent dialog; markFiles selects just this path, and the
        // select button hands it to the screen's listener.
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        picker.markFiles(Collections.singletonList(path.getPath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        StandIns.idle();
    }

    @Test
    public void flashesAnImageOntoRecovery() throws Exception {
        // The returned path is the root of the device's files, read at the end to check the
        // recovery partition.
        Path device = StandIns.device();
        // Stored before start so the flash screen opens with this device already selected.
        new PrefsFileStore().writePrefsFile(app, app.getString(R.string.pref_selected_device), "standinone");
        start(true);
        view(R.id.home_twrp_flash).performClick();
        // Polls until the flash screen's partition scan has finished and revealed the recovery
        // button.
        StandIns.await(() -> view(R.id.flash_recovery_button).getVisibility() == View.VISIBLE);
        assertEquals("standinone", text(R.id.flash_selected_device_text));
        // The test expects only the recovery button for this device, so the boot button stays
        // hidden.
        assertEquals(View.GONE, view(R.id.flash_boot_button).getVisibility());

        // Written under the first external storage directory so the file picker can reach it.
        File image = new File(StoragePaths.getExternalStorageDirs(app)[0], "twrp.img");
        Files.write(image.toPath(), "a small recovery image".getBytes());
        view(R.id.flash_select_file_button).performClick();
        StandIns.idle();
        pick(image);
        assertEquals(image.getPath(), text(R.id.flash_file_text));

        // The back press and the menu action below are issued after the flash is confirmed but
        // before its service runs; the assertion expects neither to leave FlashPartitionFragment
        // in that state.
        confirm(R.id.flash_recovery_button);
        activity.onBackPressed();
        ((NavigationView) view(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_reboot, 0);
        StandIns.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FlashPartitionFragment);
        // A result that comes while the screen is paused shows once it resumes.
        controller.pause();
        SUCommandService service = runStartedService();
        // isStoppedBySelf becomes true once the service has finished its work and called stopSelf.
        StandIns.await(() -> shadowOf(service).isStoppedBySelf());
        // The result has arrived but the layout stays GONE while paused; the next lines check that
        // it appears after resume.
        assertEquals(View.GONE, view(R.id.flash_partition_layout).getVisibility());
        controller.resume();
        StandIns.await(() -> view(R.id.flash_partition_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.flash_success), text(R.id.flash_partition_result_label));
        // The bytes written at 133 must now be the contents of the partition file under the device
        // root.
        assertEquals("a small recovery image", new String(Files.readAllBytes(device.resolve("dev/block/mmcblk0p20"))));

        // Made again (a rotation), the screen does not flash a second time.
        controller.recreate();
        StandIns.idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void scanEndingAfterTheScreenClosedIsKeptWithoutACrash() throws Exception {
        // PausedExecutorService holds AsyncTask background work until runAll, so the scan started
        // by the flash screen can be finished after the activity is gone.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Cleared so the app-version check stays out of this test.
        MainActivity.appVersionCheckPending = false;
        StandIns.device();
        start(true);
        view(R.id.home_twrp_flash).performClick();
        StandIns.idle();
        // The whole lifecycle down to destroy runs before the background scan, so the scan
        // completes with no screen; any exception from that fails the test.
        controller.pause().stop().destroy();
        background.runAll();
        StandIns.idle();
        // The scan's result is still stored even though no screen was left to show it.
        assertEquals("1", new PrefsFileStore().readPrefsFile(app, "recoveryfound"));
    }

    @Test
    public void backsUpRecoveryIntoTheChosenFolder() throws Exception {
        Path device = StandIns.device();
        start(true);
        view(R.id.home_twrp_backup).performClick();
        StandIns.await(() -> view(R.id.backup_recovery_button).getVisibility() == View.VISIBLE);

        File folder = new File(StoragePaths.getExternalStorageDirs(app)[0], "backups");
        // mkdir returns false if the folder exists, so the test also requires a fresh folder.
        assertTrue(folder.mkdir());
        view(R.id.backupimage_select_folder_button).performClick();
        StandIns.idle();
        pick(folder);
        assertEquals(folder.getPath(), text(R.id.backupimage_selected_folder_text));
        ((TextView) view(R.id.backupimage_file_text)).setText("recovery-backup.img");

        confirm(R.id.backup_recovery_button);
        runStartedService();
        StandIns.await(() -> view(R.id.flash_partition_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.backup_success), text(R.id.flash_partition_result_label));
        // The backup must hold exactly the bytes of the recovery partition file.
        assertEquals(new String(Files.readAllBytes(device.resolve("dev/block/mmcblk0p20"))),
                new String(Files.readAllBytes(new File(folder, "recovery-backup.img").toPath())));
    }

    @Test
    public void rebootsToSystemAndToRecovery() throws Exception {
        Path device = StandIns.device();
        start(true);
        ((NavigationView) view(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_reboot, 0);
        StandIns.idle();

        // Each reboot command appends one line to this file under the device root.
        File log = device.resolve("reboot.log").toFile();
        confirm(R.id.reboot_system_button);
        runStartedService();
        // Waiting for the file keeps the second command from being confirmed before the first has
        // been recorded.
        StandIns.await(log::exists);
        confirm(R.id.reboot_recovery_button);
        runStartedService();
        // "reboot\n" is 7 characters; the log only grows past 7 once the second line, "reboot
        // recovery\n", has been appended.
        StandIns.await(() -> log.length() > "reboot\n".length());
        assertEquals("reboot\nreboot recovery\n", new String(Files.readAllBytes(log.toPath())));
    }

    @Test
    public void rebootWithoutAllowRootShowsItsError() throws Exception {
        StandIns.device();
        // start(false) stores allow_root as false, so the reboot screen shows its error and hides
        // the reboot buttons.
        start(false);
        ((NavigationView) view(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_reboot, 0);
        StandIns.idle();
        assertEquals(View.VISIBLE, view(R.id.reboot_error_text).getVisibility());
        assertEquals(View.GONE, view(R.id.reboot_system_button).getVisibility());
    }

    @Test
    public void notRootedPhoneShowsTheScansMessage() throws Exception {
        // The "--not-rooted" argument makes StandIns.device set up a phone without root access.
        StandIns.device("--not-rooted");
        start(true);
        view(R.id.home_twrp_flash).performClick();
        // snackbar() returns null until the scan's message is shown.
        StandIns.await(() -> snackbar() != null);
        assertEquals(activity.getString(R.string.err_device_not_rooted), snackbar());
        // INVISIBLE rather than GONE: the button keeps its space but cannot be used.
        assertEquals(View.INVISIBLE, view(R.id.flash_select_file_button).getVisibility());
    }
}
