/*
 * Robolectric tests of start-up. A first launch through the launcher intent shows the first-time
 * fragment in the main container, and a launch after ran_before is stored shows the home fragment.
 * A further test checks that PrefsFileStore round-trips values and reads back both a missing key
 * and a null value as empty.
 */
package me.prinerio.officialtwrpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.fragments.FirstTimeFragment;
import me.prinerio.officialtwrpapp.fragments.HomeFragment;
import me.prinerio.officialtwrpapp.util.PrefsFileStore;
import me.prinerio.twrpapp.R;

/** The start: the launcher opens MainActivity in TwrpApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void firstRunShowsTheFirstTimeScreenAndLaterRunsHome() {
        MainActivity first = StandIns.launch().get();
        assertTrue(first.getApplication() instanceof TwrpApplication);
        assertTrue(shown(first) instanceof FirstTimeFragment);

        // commit writes synchronously, unlike apply, so the flag is on disk before the second
        // launch reads it.
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
        assertTrue(shown(StandIns.launch().get()) instanceof HomeFragment);
    }

    @Test
    public void prefsFileStoreReadsAMissingKeyAsEmptyAndKeepsWhatIsWritten() {
        PrefsFileStore store = new PrefsFileStore();
        assertEquals("", store.readPrefsFile(RuntimeEnvironment.getApplication(), "never_written"));
        // Writing null must still create the key's file, which then reads back as empty.
        store.writePrefsFile(RuntimeEnvironment.getApplication(), "written", null);
        assertEquals("", store.readPrefsFile(RuntimeEnvironment.getApplication(), "written"));
        store.writePrefsFile(RuntimeEnvironment.getApplication(), "written", "device");
        assertEquals("device", store.readPrefsFile(RuntimeEnvironment.getApplication(), "written"));
    }
}
