/*
 * Turns a broadcast into a start of OnBootService, which does the notification work.
 */
package me.prinerio.officialtwrpapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 * BroadcastReceiver that starts OnBootService when it receives a broadcast.
 */
public class RunOnBoot extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, OnBootService.class);  
        Log.i("TWRPAPP", "On Startup Starting service YourService @ "  
               + SystemClock.elapsedRealtime());
        // The intent's action is never checked, so every broadcast delivered here starts the
        // service.
        context.startService(serviceIntent);
	}

}
