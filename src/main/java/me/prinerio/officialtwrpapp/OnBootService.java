/*
 * Posts one notification whose title and text come from string resources and whose tap opens
 * MainActivity, then stops itself; RunOnBoot starts it, and nothing binds to it.
 */
package me.prinerio.officialtwrpapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.twrpapp.R;

public class OnBootService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only through startService calls.
		return null;
	}
	
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
        super.onStartCommand(intent, flags, startId);  
        Log.i("TWRPAPP", "Service onStartCommand @ "  
                + SystemClock.elapsedRealtime());  
        
        String title = this.getResources().getString(R.string.update_title_note);  
        String detail = this.getResources().getString(R.string.update_detail_note);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
            
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(this, MainActivity.class);
		// Request code 0 and no flags; the intent only names MainActivity, so a tap launches it.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, title, detail, pendingIntent);
		// The fixed id 1 makes each later start replace the same notification.
		mNotificationManager.notify(1, notification);
		// The notification is its only work, so the service stops once it is posted.
		stopSelf(startId);
		// If the process dies, the system will not recreate the service to repost.
		return START_NOT_STICKY;
    }//onStartCommand 
}
