/*
 * Estimates wall-clock time from the newer of a GPS fix and an NTP answer. Each source is anchored
 * to SystemClock.elapsedRealtime, so the estimate keeps advancing without relying on the device
 * clock. NTP syncs run in a background AsyncTask, started at construction and again whenever a
 * read finds NTP data missing or older than eight hours. maybeSyncNtp holds these back while one
 * is pending and for 30 s after a failure. Reads and the task's updates share the fields under the
 * instance lock.
 */
package com.alvonia.insight.timeserver;

import android.location.Location;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.alvonia.insight.InsightCore;
import com.alvonia.insight.data.TimeInfo;
import com.alvonia.insight.enums.TimeSources;

import java.util.Date;

public class TimeServer {

	private static final String TAG = "TimeServer";
	
	private NtpClient ntpClient;
	
	/**
	 * Keeps maybeSyncNtp from launching another task while one is still pending.
	 */
	private volatile boolean syncInProgress = false;
	
	private boolean ntpSynced = false;
	private boolean gpsSynced = false;
	
	/**
	 * Stays -1 until NTP succeeds, so any GPS fix counts as newer than a missing NTP sync.
	 */
	private long ntpSyncElapsed = -1; 
	private long ntpTime = -1; 
	
	private long gpsElapsed = -1;
	private long gpsTime = -1;
	
	private volatile long lastFailedSyncMillis;

	public TimeServer() {
		ntpClient = new NtpClient();

		if (InsightCore.getInsightConfig().NTP_SYNC_ENABLED())
			new NtpSyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	private synchronized TimeInfo buildTimeInfo () {
		TimeInfo ret = new TimeInfo();
		long retMillis;
		
		ret.IsSynced = (ntpSynced || gpsSynced);
		
		// Example: a fix with gpsTime 1,000,000 taken at elapsed 50,000 and read at elapsed 53,000
		// gives 1,003,000, with MillisSinceLastSync 3,000.
		if (gpsSynced && (gpsElapsed > ntpSyncElapsed)) {
			// GPS is most current
			
			retMillis = gpsTime + (SystemClock.elapsedRealtime() - gpsElapsed);
			ret.DeviceDriftMillis = System.currentTimeMillis() - retMillis;
			ret.MillisSinceLastSync = retMillis - gpsTime;
			ret.TimeSource = TimeSources.GPS;
			
			if (SystemClock.elapsedRealtime() - ntpSyncElapsed > 1000 * 60 * 60 * 8) {
				// NTP data older than 8 hours - sync again
				maybeSyncNtp();
			}
		} else if (ntpSynced) {
			// NTP most current if GPS not available
			if (SystemClock.elapsedRealtime() - ntpSyncElapsed > 1000 * 60 * 60 * 8) {
				// NTP data older than 8 hours - sync again
				maybeSyncNtp();
			}
			
			retMillis = ntpTime + (SystemClock.elapsedRealtime() - ntpSyncElapsed);
			ret.DeviceDriftMillis = System.currentTimeMillis() - retMillis;
			ret.MillisSinceLastSync = retMillis - ntpTime;
			ret.TimeSource = TimeSources.NTP;
		} else {
			// With no sync at all the device clock is returned, and drift and time since sync keep
			// TimeInfo's defaults.
			maybeSyncNtp();
			retMillis = System.currentTimeMillis();
			ret.TimeSource = TimeSources.Device;
		}
		
		ret.setMillis(retMillis);
		
		return ret;

	}
	
	/**
	 * Makes the same source choice as buildTimeInfo but returns only the millisecond value.
	 */
	private synchronized long estimateMillis () {
		if (gpsSynced && (gpsElapsed > ntpSyncElapsed)) {
			// GPS is most current
			if (SystemClock.elapsedRealtime() - ntpSyncElapsed > 1000 * 60 * 60 * 8) {
				// NTP data older than 8 hours - sync again
				maybeSyncNtp();				
			}
			
			return gpsTime + (SystemClock.elapsedRealtime() - gpsElapsed);
		} else if (ntpSynced) {
			// NTP most current if GPS not available
			if (SystemClock.elapsedRealtime() - ntpSyncElapsed > 1000 * 60 * 60 * 8) {
				// NTP data older than 8 hours - sync again
				maybeSyncNtp();				
			}
			
			return ntpTime + (SystemClock.elapsedRealtime() - ntpSyncElapsed);
		} else {
			maybeSyncNtp();
			return System.currentTimeMillis();
		}
				
	}
	
	private synchronized void maybeSyncNtp () {		
		// lastFailedSyncMillis starts at 0, so before any failure the back-off only blocks
		// attempts in the first 30 s after boot.
		if (InsightCore.getInsightConfig().NTP_SYNC_ENABLED() && !syncInProgress &&
				SystemClock.elapsedRealtime() - lastFailedSyncMillis > 1000 * 30) // no re-sync attempt within 30 seconds of a failed sync
			new NtpSyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

	}
	
	public static long getTimeInMillis () {
		return InsightCore.getTimeServer().estimateMillis();
	}
	
	public static TimeInfo getTimeInfo () {
		return InsightCore.getTimeServer().buildTimeInfo();
	}
	
	/**
	 * Anchors the fix to elapsedRealtime at the moment of this call, so the fix's age is counted
	 * from when the update arrives.
	 */
	public void updateFromGps (Location pos) {
		gpsTime = pos.getTime();
		gpsElapsed = SystemClock.elapsedRealtime();
		gpsSynced = true;
	}



	private class NtpSyncTask extends AsyncTask<Void, Void, Void> {
		protected Void runSync(Void... args) {

			try {

				Log.v(TAG, "Syncing TimeServer");

				if (ntpClient.requestTime("0.de.pool.ntp.org", 10000)) {
					long newTime = ntpClient.getNtpTime();
					// Answers outside these bounds are dropped without setting
					// lastFailedSyncMillis, so the next read may retry without the 30 s wait.
					if ((newTime > 1458564533202l) && (newTime < 3468524400000l)) {
						// The time and its elapsed anchor change together under the lock, so the
						// synchronized readers never see one without the other.
						synchronized (TimeServer.this) {
							ntpSyncElapsed = SystemClock.elapsedRealtime();
							ntpTime = newTime;
							Log.v(TAG, "Time: " + new Date(ntpTime).toString());
							ntpSynced = true;
						}
					}
				} else {
					Log.v(TAG, "Syncing TimeServer failed");
					lastFailedSyncMillis = SystemClock.elapsedRealtime();
				}
			} catch (Exception e) {

			}

			return null;
		}
		
		protected void finishSync(Void result)
		{
			syncInProgress = false;
		}

		@Override
		protected Void doInBackground(Void... args) {
			return runSync(args);
		}
		
		@Override
		protected void onPreExecute() {
			syncInProgress = true;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			finishSync(result);
		}
	}

}
