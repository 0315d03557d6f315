/*
 * Lets a result arrive before anyone is listening. onReceiveResult forwards the result to the
 * current listener, or keeps its code and Bundle when no listener is set. setListener replays that
 * kept result once to the next non-null listener.
 */
package me.prinerio.officialtwrpapp.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/*
    ResultReceiver that forwards received results to a listener
 */

public class ResultCallbackReceiver extends ResultReceiver {
    private ResultListener listener;
    /** A result that came while no listener was set; the next listener gets it. */
    private Bundle pendingResult;
    private int pendingCode;

    /**
     * Create a new ResultReceiver to receive results. Results are delivered
     * on the thread running <var>handler</var> if given, or on an arbitrary thread if null.
     *
     * @param handler handler whose thread receives the results
     */

    public ResultCallbackReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
        if (listener != null && pendingResult != null) {
            // Clearing the pending result before the callback means it is delivered at most once.
            Bundle result = pendingResult;
            pendingResult = null;
            listener.onResult(pendingCode, result);
        }
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Reads the field once, so the null check and the call see the same listener.
        ResultListener current = listener;
        if (current != null) {
            current.onResult(resultCode, resultData);
        } else {
            // Only one result is kept: another one arriving while there is still no listener
            // overwrites it.
            pendingCode = resultCode;
            pendingResult = resultData;
        }
    }

    public interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }
}
