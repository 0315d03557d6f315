/*
 * Follows a recovery image from a device's download list through the DownloadManager into
 * SubscriberDownloadFragment and on to the flash result, with the test doing Android's part of
 * each step. setUp brings up the server, the device and the saved preferences, then launches the
 * activity. The helpers read the enqueued download's id, fetch its URL into the requested file,
 * broadcast completion and run the SUCommandService the screen started, and the fragments' fields
 * are read directly to check what is shown. The second test checks that a completion carrying
 * another id leaves the screen waiting.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.services.SUCommandService;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An image picked in a device's download list is downloaded (the test plays Android's
 * DownloadManager), its MD5 checked, and flashed from SubscriberDownloadFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriberDownloadTest {
    private static final String IMAGE = "files.app-home.example/standinone/recovery-3.5.0_0-standinone.img";
    /**
     * Root of the device's files, read at the end to check the flashed partition.
     */
    private Path device;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIns.server();
        device = StandIns.device();
        // ran_before opens Home, and allow_root lets root commands run; commit stores both before
        // the launch.
        StandIns.prefs().edit().putBoolean("ran_before", true).putBoolean("allow_root", true).commit();
        // The user granted storage access when the app asked for it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = StandIns.launch().get();
    }

    @Test
    public void downloadsChecksAndFlashesAnImageFromTheDownloadList() throws Exception {
        click(R.id.home_twrp_flash);
        // The flash screen's partition scan finds the stand-in's recovery partition.
        StandIns.await(() -> new PrefsFileStore().readPrefsFile(activity, "recoveryfound").equals("1"));
        click(R.id.flash_select_device_button);
        pick("Stand-in Phone One");
        pick("recovery-3.5.0_0-standinone.img");
        okDialog();
        assertEquals(activity.getString(R.string.subscriberdownload_downloading), waitText());

        // The id the screen's request got from the DownloadManager, needed for fetch and the
        // completion broadcast.
        long id = enqueuedId();
        fetch(id);
        sendComplete(id);
        SubscriberDownloadFragment screen = (SubscriberDownloadFragment) current();
        // The layout appears once the screen's MD5 check of the fetched file is done.
        StandIns.await(() -> screen.mSubscriberDownloadLinearLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.subscriberdownload_download_successful), screen.mResultTextView.getText().toString());
        assertEquals(View.VISIBLE, screen.mFlashButton.getVisibility());

        screen.mFlashButton.performClick();
        okDialog();
        // Flashing goes through startService, so nothing is written until the service runs here.
        runStartedService();
        FlashPartitionFragment flash = (FlashPartitionFragment) current();
        StandIns.await(() -> flash.mFlashPartitionLinearLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.flash_success), flash.mResultTextView.getText().toString());
        // The partition file must hold exactly the bytes served for the image.
        assertArrayEquals(Files.readAllBytes(StandIns.DATA.resolve(IMAGE)),
                Files.readAllBytes(device.resolve("dev/block/bootdevice/by-name/recovery")));
    }

    @Test
    public void ignoresTheCompletionOfAnotherDownload() throws Exception {
        // installRecovery is called straight away, skipping the list screens; the activity also
        // serves as the Context.
        activity.installRecovery("https://" + IMAGE, activity);
        StandIns.idle();
        long id = enqueuedId();
        fetch(id);
        // Another app's download finishes: the screen keeps waiting for its own (the hash check
        // would have shown its own wait text at once).
        sendComplete(id + 1);
        SubscriberDownloadFragment screen = (SubscriberDownloadFragment) current();
        // The empty layout with its wait text still shows, so the screen did not treat the
        // broadcast as its own.
        assertEquals(View.VISIBLE, screen.mEmptyLayout.getVisibility());
        assertEquals(activity.getString(R.string.subscriberdownload_downloading), waitText());

        // The matching id now ends the wait and shows the result.
        sendComplete(id);
        StandIns.await(() -> screen.mSubscriberDownloadLinearLayout.getVisibility() == View.VISIBLE);
        screen.mBackButton.performClick();
        StandIns.idle();
        // The back button goes to HomeFragment, not to the list the image came from.
        assertTrue(current() instanceof HomeFragment);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private String waitText() {
        // The wait text sits inside the current screen's empty layout.
        return ((TextView) current().getView().findViewById(R.id.empty_layout_wait_text)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        StandIns.idle();
    }

    /** Waits for the current screen's list to load, then clicks the item with this text. */
    private void pick(String text) throws Exception {
        ListView list = current().getView().findViewById(R.id.device_list);
        // Unlike a null check alone, this also waits until the list has at least one row.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // Rows are matched by toString and the first match is clicked, with its position
                // also passed as the id.
                list.performItemClick(null, i, i);
                StandIns.idle();
                return;
            }
        }
        // Fails the test when no row has this text.
        throw new AssertionError(text + " is not listed");
    }

    private void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.idle();
    }

    private DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private long enqueuedId() {
        // An unfiltered query returns every download; the first row's id is taken, which fits the
        // single download each test enqueues, and the cursor is closed afterwards.
        try (Cursor c = downloads().query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            return c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
    }

    /** Android's part of a download: fetch the URL into the requested file and mark it done. */
    private void fetch(long id) throws Exception {
        // The request the screen built, found by its id.
        DownloadManager.Request request = shadowOf(downloads()).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // Reads the request's URL from the server and writes it to the destination the screen
        // chose, replacing any file already there.
        try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
            Files.copy(in, Paths.get(shadow.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set to successful so the screen's query after the broadcast sees a
        // finished download.
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    private void sendComplete(long id) {
        // The download id goes in the extra, as Android sends it; idle lets the screen's receiver
        // run.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        StandIns.idle();
    }

    /**
     * Android's part of startService: runs the service the screen started. Its work runs here, on
     * the main thread, because Robolectric's ResultReceiver.send calls onReceiveResult on the
     * sending thread instead of posting it to the receiver's Handler as Android does.
     */
    private void runStartedService() {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails unless the started service is SUCommandService.
        assertEquals(SUCommandService.class.getName(), intent.getComponent().getClassName());
        // Only create is called; the command runs through the onHandleIntent call below, not
        // through startCommand.
        SUCommandService service = Robolectric.buildService(SUCommandService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        StandIns.idle();
    }

}
