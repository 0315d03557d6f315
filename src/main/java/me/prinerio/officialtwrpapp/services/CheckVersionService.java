/*
 * Runs one version check per queued job and posts a notification when a different version turns
 * up. onHandleWork reads the selected device and the stored latest version from the prefs file
 * store and stops if either is empty. Otherwise it asks VersionCheckPresenter to check the device,
 * handing in the service itself as the UpdateView. onNewVersion compares the reported version with
 * lastVersion; on a change it stores the version and posts a notification that opens MainActivity
 * with the version as an extra. lastVersion is state shared between the two methods and must be
 * filled before the check starts.
 */
package me.prinerio.officialtwrpapp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.presenter.VersionCheckPresenter;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.officialtwrpapp.views.UpdateView;
import me.prinerio.twrpapp.R;

public class CheckVersionService extends JobIntentService implements UpdateView {
    private static final String TAG = CheckVersionService.class.getSimpleName();

    VersionCheckPresenter versionChecker;
    /**
     * Holds the latest version read in onHandleWork; onNewVersion treats a report equal to it as
     * nothing new.
     */
    private String lastVersion;

    public static void enqueueWork(Context context) {
        // Every run uses job id 1; the empty Intent carries nothing, because onHandleWork reads
        // everything it needs from stored preferences.
        JobIntentService.enqueueWork(context, CheckVersionService.class, 1, new Intent()); // note JOB_ID needs to be unique (we only have 1 here)
    }

    @Override
    public void onNewVersion(String version) {
        // For example, a stored "3.3.0" and a reported "3.3.0" return here with no write and no
        // notification.
        if (version.equals(lastVersion)) {
            Log.i(TAG, "Last version check was the same");
            return;
        }
        Log.i(TAG, "New version available: " + version);
        Context context = getApplicationContext();
        // write new version out
        PrefsFileStore store = new PrefsFileStore();
        // Written before the notification-service check, so the new version is stored even when no
        // notification can be shown.
        store.writePrefsFile(context, getString(R.string.pref_new_version), version);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) return; // notification service unavailable

        String channelId = "channel"; // The id of the channel.
        CharSequence name = getString(R.string.new_version_title);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Notification channels exist only from Android O on, and the builder's channel id must
        // name one there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance); // Create the notification channel.
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(getString(R.string.new_version_notification_title))
                        .setContentText(getString(R.string.new_version_notification_content, version))
                        .setAutoCancel(true);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("update_version", version);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
        // always carries the newest version.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // The fixed id 1 makes a later new-version notification replace the earlier one instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        versionChecker = new VersionCheckPresenter(this, this);
        Log.i(TAG, "starting TWRP version check @ " + SystemClock.elapsedRealtime());

        PrefsFileStore store = new PrefsFileStore();

        String selectedDevice = store.readPrefsFile(this, getString(R.string.pref_selected_device));

        if (TextUtils.isEmpty(selectedDevice)) {
            Log.i(TAG, "SelectedDevice is None");
            return;
        }
        else {
            Log.i(TAG, "SelectedDevice is " + selectedDevice);
        }

        // Must be set before checkVersion runs, because onNewVersion compares against it.
        lastVersion = store.readPrefsFile(this, getString(R.string.pref_latest_version));

        if (TextUtils.isEmpty(lastVersion)) {
            Log.i(TAG, "lastVer is None");
            return;
        }

        versionChecker.checkVersion(selectedDevice);
    }
}
