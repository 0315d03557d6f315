/*
 * Runs HashVerifier.startHashCheck on the subscriber download screen. The app is launched with
 * root allowed, and the flash screen is opened so its partition scan stores recoveryfound as "1".
 * Each check copies a served file into the app's external files dir and clears the result label.
 * It then starts the check against the .md5 URL built by TwrpUtils.buildDownloadUrl and waits for
 * the label to fill. The flash button is GONE after the two failing files and VISIBLE after the
 * matching one.
 */
package me.prinerio.officialtwrpapp.util;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;

/**
 * HashVerifier's three outcomes as SubscriberDownloadFragment shows them: a sum that matches, one
 * that does not, and a .md5 the server lacks (404).
 */
@RunWith(RobolectricTestRunner.class)
public class HashVerifierTest {
    private MainActivity activity;

    @Test
    public void reportsMatchMismatchAndMissingSum() throws Exception {
        StandIns.server();
        StandIns.device();
        StandIns.prefs().edit().putBoolean("ran_before", true).putBoolean("allow_root", true).commit();
        activity = StandIns.launch().get();
        // The flash screen's partition scan finds the recovery partition, so only the check keeps
        // the flash button hidden.
        activity.findViewById(R.id.home_twrp_flash).performClick();
        // The scan writes the key after the click returns, so the test polls until it reads "1".
        StandIns.await(() -> new PrefsFileStore().readPrefsFile(activity, "recoveryfound").equals("1"));
        activity.showSubscriberDownload();
        StandIns.idle();
        View flash = activity.findViewById(R.id.subscriber_download_flash_button);

        // The first two files both end in the same failed message; only the third file's sum
        // matches.
        check("standinone/recovery-3.4.0_0-standinone.img", R.string.subscriberdownload_download_failed);
        check("standintab/recovery-3.5.0_0-standintab.img", R.string.subscriberdownload_download_failed);
        assertEquals(View.GONE, flash.getVisibility());
        check("standinone/recovery-3.5.0_0-standinone.img", R.string.subscriberdownload_download_successful);
        assertEquals(View.VISIBLE, flash.getVisibility());
    }

    /** Checks a downloaded copy of the server's file against its .md5 and expects the message. */
    private void check(String name, int message) throws Exception {
        // Keeps only the base name, for example recovery-3.4.0_0-standinone.img. REPLACE_EXISTING
        // lets a repeated name overwrite an earlier copy.
        File file = new File(activity.getExternalFilesDir(null), new File(name).getName());
        Files.copy(StandIns.DATA.resolve("files.app-home.example/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        TextView result = activity.findViewById(R.id.subscriber_download_result_label);
        // Cleared, so the await below becomes true only once this check writes its message.
        result.setText("");
        // getParent gives the device folder, for example "standinone". ".md5" is appended to that
        // image's download URL to get the sum's address.
        HashVerifier.startHashCheck(Uri.fromFile(file).toString(), TwrpUtils.buildDownloadUrl(new File(name).getParent(), file.getName()) + ".md5", activity);
        StandIns.await(() -> result.length() > 0);
        assertEquals(activity.getString(message), result.getText().toString());
    }

}
