/*
 * Runs on a boot broadcast. It injects its two preferences from the app component and starts the
 * version check service again. It starts statistics through TwrpApplication only when both
 * preferences read true.
 */
package me.prinerio.officialtwrpapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.services.CheckVersionStartupService;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;

/**
 * Starts again after a boot what the app runs in the background: the version check alarm, and
 * the statistics SDK when both its preferences are on.
 */
public class AutoStart extends BroadcastReceiver {
    private static final String TAG = AutoStart.class.getSimpleName();

    // enabled_insightcore
    BooleanPreference enabledInsightcore;
    // enabled_insightcore_gdpr1
    BooleanPreference enabledInsightcoreGdpr;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection fills the two preference fields, so it must run before they are read below;
        // until then both are null.
        InjectorProvider.getAppComponent(context).injectAutoStart(this);
        // Alarms do not survive a reboot, so the version check alarm is set again.
        context.startService(new Intent(context, CheckVersionStartupService.class));
        // Both flags are needed: with only one of them on, statistics stay off after the boot.
        if (enabledInsightcore.get() && enabledInsightcoreGdpr.get()) {
            Log.i(TAG, "Starting statistics");
            ((TwrpApplication) context.getApplicationContext()).enableStatistics();
        }
    }
}
