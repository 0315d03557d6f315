/*
 * Schedules, cancels and handles a repeating wake-up alarm that drives periodic version checks.
 * setAlarm reads the selected device and the update interval from the prefs file store, then
 * registers an inexact repeating RTC_WAKEUP alarm aimed back at this receiver. cancelAlarm removes
 * that alarm. When the alarm fires, onReceive passes the work to CheckVersionService as a queued
 * background job.
 */
package me.prinerio.officialtwrpapp.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import me.prinerio.officialtwrpapp.services.CheckVersionService;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

public class CheckVersionReceiver extends BroadcastReceiver {
    private static final String TAG = CheckVersionReceiver.class.getSimpleName();

    public void cancelAlarm(Context context) {
        // Uses the same intent and request code 0 as setAlarm, so the PendingIntent matches the
        // registered one and cancel removes it.
        Intent myIntent = new Intent(context, CheckVersionReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(pendingIntent);
        Log.i(TAG, "Version check alarm UNset");
    }

    public void setAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, CheckVersionReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        PrefsFileStore store = new PrefsFileStore();

        String deviceId = store.readPrefsFile(context, context.getString(R.string.pref_selected_device));

        // With no device selected there is nothing to check, so no alarm is registered.
        if (deviceId.isEmpty()) {
            Log.i(TAG, "No device selected so no alarm set");
            return;
        }

        long interval = AlarmManager.INTERVAL_DAY / 1000; // default to 1 day check, in seconds

        String prefInterval = store.readPrefsFile(context, context.getString(R.string.pref_update_interval_value));
        if (!TextUtils.isEmpty(prefInterval)) {
            // The stored value is in seconds; a value that is not a whole number makes parseLong
            // throw NumberFormatException.
            interval = Long.parseLong(prefInterval);
        }

        // A stored interval of 0 turns checking off without registering an alarm.
        if (interval == 0) {
            Log.i(TAG, "Version check disabled due to interval set to " + interval);
            return;
        }

        Log.i(TAG, "Version check alarm set - interval is " + interval);
        // Seconds are turned into milliseconds for both delays; for example, a stored 3600 gives a
        // first fire 3,600,000 ms from now and then a repeat about every 3,600,000 ms.
        mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (interval * 1000), interval * 1000, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Starting CheckVersionService");
        CheckVersionService.enqueueWork(context);
    }
}
