/*
 * Follows the background update path. BOOT_COMPLETED starts services, and
 * CheckVersionStartupService schedules an alarm. Firing the alarm queues CheckVersionService as
 * job 1, and running that service posts notification 1 and stores new_version. Tapping the
 * notification opens NewVersionFragment. State is shared through PrefsFileStore keys
 * (selected_device, latest_version, new_version, update_interval_value) and through static
 * MainActivity fields, which start resets before each test opens anything.
 */
package me.prinerio.officialtwrpapp.services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import me.prinerio.officialtwrpapp.OnBootService;
import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.fragments.NewVersionFragment;
import me.prinerio.officialtwrpapp.receivers.CheckVersionReceiver;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background version check: boot, alarm, check against
 * files.app-home.example/<device>/dl.json, notification and the new-version screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundVersionCheckTest {
    /**
     * The newest image for the selected device in the served list. The tests expect it in the
     * notification text, in the stored prefs and at the end of the download URL.
     */
    private static final String NEWEST = "recovery-3.5.0_0-standinone.img";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsFileStore store = new PrefsFileStore();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void start() throws Exception {
        StandIns.server();
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
        // Static fields outlive earlier tests, so both are set here before any activity opens.
        MainActivity.appVersionCheckPending = false;
        ReflectionHelpers.setStaticField(MainActivity.class, "subscribed", true);
    }

    /** Sends BOOT_COMPLETED to the manifest's receivers and returns the start of the given service. */
    private Intent bootStarts(Class<?> service) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StandIns.idle();
        // getNextStartedService takes queued starts one at a time, so starts from other receivers
        // are skipped and used up. The AssertionError fires when the wanted service never started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        throw new AssertionError(service + " not started");
    }

    /** The alarm's interval in seconds after CheckVersionStartupService ran, or null without alarm. */
    private Long startupAlarm() {
        // reset drops alarms from earlier calls, and peek leaves the alarm in place. The interval
        // is in milliseconds, so INTERVAL_DAY, which is 86,400,000, comes back as 86400.
        ShadowAlarmManager.reset();
        Robolectric.buildService(CheckVersionStartupService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        return alarm == null ? null : alarm.interval / 1000;
    }

    private MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIns.idle();
        return activity;
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static void okay(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.idle();
    }

    @Test
    public void bootAlarmCheckNotifiesAndTheNotificationOffersTheDownload() throws Exception {
        // A device picked earlier, whose newest image then was 3.4.0.
        store.writePrefsFile(app, "selected_device", "standinone");
        // Older than NEWEST, so the check has a newer image to report.
        store.writePrefsFile(app, "latest_version", "recovery-3.4.0_0-standinone.img");
        Intent startup = bootStarts(CheckVersionStartupService.class);
        // Built with the intent the boot broadcast produced, so the service runs as boot started
        // it.
        Robolectric.buildService(CheckVersionStartupService.class, startup).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Unlike peek, getNextScheduledAlarm removes the alarm from the shadow's list.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // The alarm goes off: CheckVersionReceiver queues CheckVersionService, which Android then runs.
        alarm.operation.send();
        StandIns.idle();
        // Only shows that job 1 names CheckVersionService. The scheduler does not run it here, so
        // the test calls onHandleWork itself.
        assertEquals(CheckVersionService.class.getName(), shadowOf((JobScheduler) app.getSystemService(
                Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1).getService().getClassName());
        Robolectric.buildService(CheckVersionService.class).create().get().onHandleWork(new Intent());
        // await waits for the notification because the check finishes after onHandleWork returns.
        StandIns.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.new_version_notification_content, NEWEST),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NEWEST, store.readPrefsFile(app, "new_version"));

        // Tapping it opens the new-version screen, whose download hands the image's URL over.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // getSavedIntent unwraps the PendingIntent, so opening it acts as a tap on the
        // notification.
        MainActivity activity = open(shadowOf(notification.contentIntent).getSavedIntent());
        Fragment screen = current(activity);
        assertTrue(screen instanceof NewVersionFragment);
        assertEquals(NEWEST, ((TextView) screen.getView().findViewById(R.id.new_version_text)).getText().toString());
        screen.getView().findViewById(R.id.new_version_download_button).performClick();
        StandIns.idle();
        // The download click itself records NEWEST as latest_version, before the confirmation
        // dialog is accepted.
        assertEquals(NEWEST, store.readPrefsFile(app, "latest_version"));
        okay(R.string.dialog_download_subscriber_message);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is read from the activity by reflection and is the id the request was
        // enqueued under. The URL is the device folder followed by the image name.
        assertEquals("https://files.app-home.example/standinone/" + NEWEST, shadowOf(shadowOf(manager)
                .getRequest(ReflectionHelpers.getField(activity, "downloadId"))).getUri().toString());
    }

    @Test
    public void newVersionScreenOpensThePageOrStopsNotifying() {
        store.writePrefsFile(app, "selected_device", "standinone");
        store.writePrefsFile(app, "new_version", NEWEST);
        // Carries the same update_version extra as the first test's notification, so
        // current(activity) is the new-version screen.
        Intent tap = new Intent(app, MainActivity.class).putExtra("update_version", NEWEST);

        // Access level 0: the download button opens the image's page in the browser.
        MainActivity activity = open(tap);
        // Changed after the screen opened, so only the download click sees subscribed and
        // permsGranted as false. That click then starts a browser instead of DownloadManager.
        ReflectionHelpers.setStaticField(MainActivity.class, "subscribed", false);
        ReflectionHelpers.setStaticField(MainActivity.class, "permsGranted", false);
        current(activity).getView().findViewById(R.id.new_version_download_button).performClick();
        StandIns.idle();
        okay(R.string.dialog_download_message);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://files.app-home.example/standinone/" + NEWEST, browser.getDataString());
        assertEquals(NEWEST, store.readPrefsFile(app, "latest_version"));

        // Stop notifying: the version counts as known and the alarm is set again.
        store.writePrefsFile(app, "latest_version", "recovery-3.4.0_0-standinone.img");
        // Cleared, so the asserted alarm is the one the button set.
        ShadowAlarmManager.reset();
        activity = open(tap);
        current(activity).getView().findViewById(R.id.new_version_no_notification_button).performClick();
        StandIns.idle();
        assertEquals(NEWEST, store.readPrefsFile(app, "latest_version"));
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    @Test
    public void alarmFollowsTheSavedDeviceAndInterval() {
        // No selected device gives no alarm, and a device alone gives one a day. "3600" is stored
        // as a string and read as seconds, so the alarm repeats every 3,600,000 ms, which the
        // helper returns as 3600.
        assertNull(startupAlarm());
        store.writePrefsFile(app, "selected_device", "standinone");
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY / 1000), startupAlarm());
        store.writePrefsFile(app, "update_interval_value", "3600");
        assertEquals(Long.valueOf(3600), startupAlarm());
    }

    @Test
    public void bootPostsTheNotificationThatOpensTheApp() {
        // Built with the intent from the boot broadcast; the assertions then expect its
        // notification under id 1, opening MainActivity.
        Intent onBoot = bootStarts(OnBootService.class);
        Robolectric.buildService(OnBootService.class, onBoot).create().startCommand(0, 1);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.update_detail_note),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
