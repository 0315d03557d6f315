/*
 * A started service whose only job is to register the repeating version-check alarm through
 * CheckVersionReceiver.setAlarm each time it starts; it cannot be bound.
 */
package me.prinerio.officialtwrpapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import me.prinerio.officialtwrpapp.receivers.CheckVersionReceiver;

/**
 * Service that sets the alarm receiver for polling of TWRP version
 */

public class CheckVersionStartupService extends Service {
    private static final String TAG = CheckVersionStartupService.class.getSimpleName();

    CheckVersionReceiver receiver = new CheckVersionReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported
        return null;
    }

    @Override
    public void onCreate() {
        // The service is being created
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i(TAG, "onStart starting alarm for version check");
        // onStart is the older start callback; both paths call setAlarm, which reads its settings
        // from storage and never needs the intent.
        receiver.setAlarm(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand starting alarm for version check");
        receiver.setAlarm(this);
        // START_STICKY asks the system to recreate the service after it is killed, and the alarm
        // is then registered again.
        return START_STICKY;
    }
}
