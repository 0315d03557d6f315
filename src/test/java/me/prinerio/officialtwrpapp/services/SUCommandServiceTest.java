/*
 * Starts SUCommandService with a command, the two result strings and a ResultReceiver, and reduces
 * the reply to "code text". The receiver gets a null Handler, so onReceiveResult runs on the
 * thread that sends the result. A blocking queue hands the result to the test thread, which waits
 * up to ten seconds. If nothing arrives, poll returns null and the assertEquals fails.
 * StandIns.device runs first in each test, with "--not-rooted" for the case without root.
 */
package me.prinerio.officialtwrpapp.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.prinerio.officialtwrpapp.StandIns;

import static org.junit.Assert.assertEquals;

/** SUCommandService runs its command as root on the phone stand-in and answers through the intent's receiver. */
@RunWith(RobolectricTestRunner.class)
public class SUCommandServiceTest {

    /** Starts the service as Android does and returns "code text" of the result it sends. */
    private static String run(String command) throws InterruptedException {
        // A blocking queue is used because the result may be sent from a thread other than the
        // test's.
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SUCommandService.class)
                .putExtra("SUCommand", command)
                .putExtra("SUResultSuccess", "flashed")
                .putExtra("SUResultFail", "not flashed")
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // The tests expect code 1 with the success text and 0 with the fail text.
                        results.add(resultCode + " " + resultData.getString("Result"));
                    }
                });
        Robolectric.buildService(SUCommandService.class, intent).create().startCommand(0, 1);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void successAndFailLinesOfTheCommandGiveTheirResults() throws Exception {
        StandIns.device();
        // The shell prints success or fail from dd's exit status. Copying an existing block path
        // succeeds and gives 1; a missing input file makes dd fail and gives 0.
        String flash = "if dd if='%s' of='/dev/block/bootdevice/by-name/recovery'; then echo success; else echo fail; fi";
        assertEquals("1 flashed", run(String.format(flash, "/dev/block/bootdevice/by-name/boot")));
        assertEquals("0 not flashed", run(String.format(flash, "/dev/block/missing.img")));
    }

    @Test
    public void withoutRootTheCommandFails() throws Exception {
        StandIns.device("--not-rooted");
        // Without root, even a command that prints success is reported as not flashed.
        assertEquals("0 not flashed", run("echo success"));
    }
}
