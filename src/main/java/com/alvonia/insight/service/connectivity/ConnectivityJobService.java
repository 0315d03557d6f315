/*
 * Runs one round of connectivity tests per job and ends the job when the tests report completion
 * or after a 50-second timeout. The destroyed flag, set in onDestroy, keeps either path from
 * calling jobFinished once the service is gone, and the finish callback clears the pending
 * timeout.
 */
package com.alvonia.insight.service.connectivity;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;

import com.alvonia.insight.InsightCore;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ConnectivityJobService extends JobService {
    private static final String TAG = ConnectivityJobService.class.getSimpleName();
    /**
     * Set in onDestroy and cleared at each job start; both completion paths check it before
     * calling jobFinished.
     */
    private boolean destroyed;
    private ConnectivityTester connectivityTester = null;

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        if(InsightCore.isInitialized() == false){
            // No work is pending, so the job ends at once and is not held open.
            return false;
        }
        destroyed = false;
        // Bound to the calling thread, which for onStartJob is the main thread, so the timeout
        // runs there.
        final Handler handler = new Handler();
        //ensure that this job always terminates after a timeout even if the connectivity tests do not finish
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(destroyed==false) {
                    // Timeout counts as done; false means no reschedule.
                    jobFinished(params, false);
                }
            }
        }, 50000);
        if(connectivityTester!=null){
            connectivityTester = null;
        }
        connectivityTester = new ConnectivityTester(getApplicationContext());
        //notify the system once the tests are done
        connectivityTester.setCallback(new ConnectivityCallback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onFinished() {
                // Passing null removes every pending callback on this handler, cancelling the
                // timeout.
                handler.removeCallbacksAndMessages(null);
                if(destroyed==false) {
                    jobFinished(params, false);
                }
            }
        });
        connectivityTester.start();
        // Keeps the job open until jobFinished is called from one of the two paths above.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        // If the system stops the job early it is not rescheduled.
        return false;
    }
}
