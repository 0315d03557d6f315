/*
 * Background service that stays only while the Insight core is initialized and, when the
 * configuration asks, promotes itself to the foreground with a minimal notification. It allows no
 * binding and asks to be recreated after its process is killed.
 */
package com.alvonia.insight.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.alvonia.insight.InsightCore;

public class InsightService extends Service {
    private static final String TAG = InsightService.class.getSimpleName();
    /**
     * Object's identity hash of the class, so it can differ between process runs; it serves as
     * both the foreground notification id and part of the channel id.
     */
    private static final int NOTIFICATION_ID = InsightService.class.hashCode();

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId){
        // Default importance with lights off; creating a channel that already exists does not
        // change its importance, so repeated onCreate calls reuse it.
        NotificationChannel channel = new NotificationChannel(channelId,TAG,NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if(notificationManager!=null){
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        Log.i(TAG,"Service created");
        // Without an initialized core the service stops itself before any foreground setup, so no
        // notification is posted.
        if(InsightCore.isInitialized() == false){
            this.stopSelf();
            return;
        }
        if(InsightCore.getInsightConfig().START_SERVICES_IN_FOREGROUND()) {
            // Foreground promotion is skipped below Jelly Bean, where Notification.Builder.build()
            // does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification notification = null;
                // From Android O a notification must name a channel, so one is created first;
                // older versions use the builder without a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = TAG+NOTIFICATION_ID;
                    createNotificationChannel(channelId);
                    notification = new Notification.Builder(getApplicationContext(),channelId)
                            .setContentTitle("insightService running")
                            .setSmallIcon(android.R.drawable.ic_dialog_alert)
                            .build();
                } else {
                    notification = new Notification.Builder(getApplicationContext())
                            .setContentTitle("insightService running")
                            .setSmallIcon(android.R.drawable.ic_dialog_alert)
                            .build();
                }
                startForeground(NOTIFICATION_ID, notification);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after its process is killed and calls this with a null
        // intent, which is ignored here.
        return START_STICKY;
    }
}
