/*
 * Runs one root shell command per intent on the IntentService worker thread and reports the
 * outcome through a ResultReceiver. The intent supplies the command, the messages to return on
 * success and on failure, and the receiver. An output line that reads exactly success sends code 1
 * with the success message. A line that reads exactly fail sends code 0 with the fail message. If
 * root is unavailable, code 0 with the fail message is sent without running anything.
 */
package me.prinerio.officialtwrpapp.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

/**
 * Executes a command as super user and reports the outcome
 * through the ResultReceiver passed in the Intent.
 */
public class SUCommandService extends IntentService {

    private static final String TAG = SUCommandService.class.getSimpleName();

    public SUCommandService() {
        super("SUCommandService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String command = intent.getStringExtra("SUCommand");
        String success = intent.getStringExtra("SUResultSuccess");
        String fail = intent.getStringExtra("SUResultFail");

        Log.i(TAG, "su command service started [" + command + "]");

        boolean isRooted = Shell.SU.available();
        List<String> result;
        ResultReceiver resultReceiver = intent.getParcelableExtra("receiver");
        Bundle bundle = new Bundle();

        if (isRooted) {
            // blocks until the shell returns its output
            result = Shell.SU.run(command);
            if (result.size() == 0) {
                Log.i(TAG, "No results to display");
            }

            // Each matching line sends again, so output holding both words reports twice; output
            // with no matching line sends nothing.
            for (String line : result) {
                Log.i(TAG, line);
                // Without a receiver, the loop ends right after logging the first line.
                if (resultReceiver == null) return;
                if (line.equals("success")) {
                    bundle.putString("Result", success);
                    resultReceiver.send(1, bundle);
                }
                else if (line.equals("fail")) {
                    bundle.putString("Result", fail);
                    resultReceiver.send(0, bundle);
                }
            }
        }
        else {
            Log.e(TAG, "Device is not rooted");
            bundle.putString("Result", fail);
            if (resultReceiver == null) return;
            resultReceiver.send(0, bundle);
        }
    }
}
