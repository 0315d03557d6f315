package me.prinerio.officialtwrpapp.fragments;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.services.SUCommandService;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootJobsTest {

    @Test
    public void flashRecovery() throws Exception {
        Path device = StandIns.device();
        StandIns.prefs().edit().putBoolean("ran_before", true).putBoolean("allow_root", true).commit();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = StandIns.launch().get();
        System.out.println("dirs " + Arrays.toString(androidx.core.content.ContextCompat.getExternalFilesDirs(app, null)));
        System.out.println("ext " + Environment.getExternalStorageDirectory());
        activity.findViewById(R.id.home_twrp_flash).performClick();
        StandIns.idle();
        for (int i = 0; i < 50 && activity.findViewById(R.id.flash_recovery_button).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            StandIns.idle();
        }
        System.out.println("vis " + activity.findViewById(R.id.flash_recovery_button).getVisibility());
        activity.findViewById(R.id.flash_select_file_button).performClick();
        StandIns.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
    }
}
