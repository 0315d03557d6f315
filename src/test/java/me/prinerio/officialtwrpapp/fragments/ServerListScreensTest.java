/*
 * Launches MainActivity and walks from Home through the flash screen's device list into
 * DeviceVariantsFragment and DownloadFragment, checking the rows each screen loads from the
 * server's JSON data. start runs before every test to bring up the server, mark the app as run
 * before and fix two MainActivity statics; openDeviceList then launches and navigates. rows and
 * click always act on whatever fragment is in main_container, and because lists load
 * asynchronously, rows waits for an adapter before reading it and click looks up a row's position
 * by its text at that moment.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list, a device's variants and its download list, from the app's start
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListScreensTest {
    /**
     * Set by openDeviceList; null until then.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        StandIns.server();
        // commit writes synchronously, so the value is stored before any test launches the
        // activity.
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
        // The app-version check has its own test; the access level starts as the app's (subscribed).
        MainActivity.appVersionCheckPending = false;
        // A static field keeps its value across tests, so it is reset here each time; one test
        // turns it off.
        ReflectionHelpers.setStaticField(MainActivity.class, "subscribed", true);
    }

    /** Home, Flash, Select device: the list of applist.json. */
    private void openDeviceList() {
        // Only the activity is kept; no test here needs to drive its lifecycle.
        activity = StandIns.launch().get();
        activity.findViewById(R.id.home_twrp_flash).performClick();
        StandIns.idle();
        activity.findViewById(R.id.flash_select_device_button).performClick();
        StandIns.idle();
    }

    /**
     * The fragment in main_container is the screen on top, so helpers always act on the latest
     * screen after each navigation.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The rows of the current screen's list, once it has loaded. */
    private List<String> rows() throws InterruptedException {
        // The device list, variants and download screens all use the id device_list, so one helper
        // reads all three.
        ListView list = current().getView().findViewById(R.id.device_list);
        // The adapter stays null until the screen's server request has finished.
        StandIns.await(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Each item is cast to String, so rows keeps the adapter's order and text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    private void click(String row) throws InterruptedException {
        // The position comes from a fresh rows() call, which also waits for the list to load; the
        // row must be listed.
        int position = rows().indexOf(row);
        ((ListView) current().getView().findViewById(R.id.device_list)).performItemClick(null, position, 0);
        StandIns.idle();
    }

    @Test
    public void deviceListShowsTitlesAndOpensVariantsOrDownloads() throws Exception {
        openDeviceList();
        // Rows appear in the order of the titles in applist.json.
        assertEquals(List.of("Stand-in Phone One", "Stand-in Tab & Pen", "Stand-in Phone Two"), rows());

        // A device with no variants opens its download list directly; the back press returns to
        // the device list.
        click("Stand-in Tab & Pen");
        assertTrue(current() instanceof DownloadFragment);
        assertEquals(List.of("recovery-3.5.0_0-standintab.zip", "recovery-3.5.0_0-standintab.img"), rows());
        activity.onBackPressed();
        StandIns.idle();

        // A device with variants opens DeviceVariantsFragment first, and a variant then opens its
        // downloads.
        click("Stand-in Phone Two");
        assertTrue(current() instanceof DeviceVariantsFragment);
        assertEquals(List.of("Stand-in Phone Two (global)", "Stand-in Phone Two (china)"), rows());
        click("Stand-in Phone Two (global)");
        assertTrue(current() instanceof DownloadFragment);
        assertEquals(List.of("recovery-3.5.0_0-standintwoglobal.img"), rows());
    }

    @Test
    public void serverErrorShowsRetryThatLoadsTheListAgain() throws Exception {
        // Deleting applist.json makes the device list's server request fail.
        Path applist = StandIns.DATA.resolve("app-home.example/applist.json");
        Files.delete(applist);
        openDeviceList();
        EmptyLayout empty = current().getView().findViewById(R.id.device_empty_layout);
        View retry = empty.findViewById(R.id.empty_layout_try_again_button);
        // Waits until the empty layout shows its retry button, i.e. until the failure has been
        // handled.
        StandIns.await(retry::isShown);
        assertEquals(activity.getString(R.string.err_failed_to_fetch),
                ((TextView) empty.findViewById(R.id.empty_layout_error_text)).getText().toString());

        // The path is relative to the directory the tests run in; putting the file back lets the
        // retry succeed.
        Files.copy(Paths.get("stubs/server/data/app-home.example/applist.json"), applist);
        retry.performClick();
        // rows() waits for the reloaded adapter; 3 matches the device list of the first test.
        assertEquals(3, rows().size());
        // Once the list loads, the empty layout is hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pickedImageIsDownloadedOrOpenedInTheBrowserByAccessLevel() throws Exception {
        // Storage access is granted so the subscribed path can enqueue a download to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openDeviceList();
        click("Stand-in Phone One");
        assertEquals(List.of("recovery-3.5.0_0-standinone.img", "recovery-3.5.0_0-standinone.img.tar",
                "recovery-3.4.0_0-standinone.img", "recovery-3.4.0_0-standinone.zip"), rows());
        // The device and the first image that is no archive are saved as soon as the list arrives.
        PrefsFileStore store = new PrefsFileStore();
        assertEquals("standinone", store.readPrefsFile(activity, "selected_device"));
        // The first row, recovery-3.5.0_0-standinone.img, is stored as latest_version even though
        // the row picked below is another one.
        assertEquals("recovery-3.5.0_0-standinone.img", store.readPrefsFile(activity, "latest_version"));
        // The third row's URL, expected both in the download request and in the browser intent.
        String url = "https://files.app-home.example/standinone/recovery-3.4.0_0-standinone.img";

        // Subscribed (the default access level): the image goes to the download path.
        click("recovery-3.4.0_0-standinone.img");
        okay(R.string.dialog_download_subscriber_message);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, and the one stored under the activity's downloadId field must point
        // at that URL.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(ReflectionHelpers.getField(activity, "downloadId"))).getUri().toString());
        assertTrue(current() instanceof SubscriberDownloadFragment);

        // Access level 0: the browser opens the image's URL and the flash screen comes back.
        activity.onBackPressed();
        StandIns.idle();
        // Both statics are cleared to take the other path; with subscribed false the other dialog
        // message is expected.
        ReflectionHelpers.setStaticField(MainActivity.class, "subscribed", false);
        ReflectionHelpers.setStaticField(MainActivity.class, "permsGranted", false);
        click("recovery-3.4.0_0-standinone.img");
        okay(R.string.dialog_download_message);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        assertTrue(current() instanceof FlashFragment);
        // The count is still 1, so the browser path enqueued no download of its own.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    /** Checks the open dialog's message and presses its OK button. */
    private static void okay(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message text tells which of the two download dialogs appeared.
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.idle();
    }
}
