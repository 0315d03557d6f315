/*
 * Checks Home's minimum-version check. A background task fetches a version number that
 * StandIns.server() serves from files under StandIns.DATA, and Home offers NewAppVersionFragment
 * only when the answer is newer. The check runs on launch only while
 * MainActivity.appVersionCheckPending is true, so each test sets that flag before launching. The
 * tests cover the dialog and its links, an answer that arrives after the activity is gone, and
 * answers that must show nothing.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.util.Arrays;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's check of the minimum app version (dl.recovery-app.example/app/minappver).
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckTest {
    @Before
    public void start() throws Exception {
        StandIns.server();
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
    }

    @Test
    public void newerAppVersionOffersTheNewAppVersionScreenAndItsLinks() throws Exception {
        // 36 is above the build 35 the About page reports, so it counts as newer; the trailing
        // newline does not stop the comparison.
        Files.writeString(StandIns.DATA.resolve("dl.recovery-app.example/app/minappver"), "36\n");
        MainActivity.appVersionCheckPending = true;
        MainActivity activity = StandIns.launch().get();
        // The answer comes from a background task, so the looper is polled until a dialog appears.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.new_app_version_dialog_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button replaces Home's screen with NewAppVersionFragment.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(screen instanceof NewAppVersionFragment);

        screen.getView().findViewById(R.id.new_app_version_play_store).performClick();
        StandIns.idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        screen.getView().findViewById(R.id.new_app_version_download_button).performClick();
        Intent website = shadowOf(activity).getNextStartedActivity();
        // Both buttons start ACTION_VIEW intents: one opens the store listing, the other the
        // download website.
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "market://details?id=me.twrp.twrpapp", Intent.ACTION_VIEW,
                "https://dl.twrp.me/twrpapp"), Arrays.asList(play.getAction(), play.getDataString(),
                website.getAction(), website.getDataString()));
    }

    @Test
    public void answerAfterHomeClosedShowsNothing() throws Exception {
        // The paused executor holds the task's background work until runAll, so the activity can
        // be destroyed first.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Files.writeString(StandIns.DATA.resolve("dl.recovery-app.example/app/minappver"), "36\n");
        MainActivity.appVersionCheckPending = true;
        StandIns.launch().pause().stop().destroy();
        background.runAll();
        StandIns.idle();
        // The late answer is dropped because Home is gone, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void equalOlderOrEmptyAnswerShowsNothing() throws Exception {
        // The launch's own check is off; the task's last step is driven by hand instead.
        MainActivity.appVersionCheckPending = false;
        MainActivity activity = StandIns.launch().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (String answer : new String[] {"35", "34", "", null}) {
            // The task's constructor is private: it is called as HomeFragment calls it.
            ReflectionHelpers.callConstructor(HomeFragment.VersionCheckTask.class,
                    ClassParameter.from(HomeFragment.class, home)).onPostExecute(answer);
            StandIns.idle();
            assertNull(answer, ShadowDialog.getLatestDialog());
        }
    }
}
