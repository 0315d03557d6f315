/*
 * Keeps a job chain alive that fires no sooner than every 60 seconds: each run only schedules the
 * next run under the same job id and reports itself finished at once. The job is persisted, so the
 * chain continues after a device restart.
 */
package com.alvonia.insight.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.alvonia.insight.manager.JobIds;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class InsightJobService extends JobService {
    private static final String TAG = InsightJobService.class.getSimpleName();

    @TargetApi(Build.VERSION_CODES.N)
    private void scheduleJob() {
        JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(jobScheduler!=null) {
            // Scheduling under JobIds.JOB_ID replaces any pending job with that id, so repeated
            // starts leave one pending run; 60000 ms is a lower bound, not an exact period.
            jobScheduler.schedule(new JobInfo.Builder(JobIds.JOB_ID, new ComponentName(getApplicationContext(), InsightJobService.class)).setPersisted(true).setMinimumLatency(60000L).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters parameters) {
        scheduleJob();
        // The work is already done, since rescheduling happens synchronously above.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        // Asks the system to reschedule the job if it is stopped early.
        return true;
    }
}
