/*
 * Gathers static helpers for the main screen. They build download URLs on one files host and ask
 * for the storage and network statistics permissions. They cache the operator list of the SIM's
 * country as a JSON file named by its MCC, pop the fragment back stack and show snackbars.
 * downloadMccFile writes the cache and loadMccInfo parses it with Gson, both through mccFile, so
 * for one SIM they always use the same file. The permission helpers only start a request; its
 * outcome arrives later in MainActivity.onRequestPermissionsResult.
 */
package me.prinerio.officialtwrpapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.model.signal.OperatorList;
import okhttp3.ResponseBody;

public final class TwrpUtils {
    private static final String TAG = TwrpUtils.class.getSimpleName();
    // The host whose <folder>/dl.json lists the images; each image lies beside it.
    private static final String FILES_HOST = "https://files.app-home.example/";
    /**
     * Request code used only by the storage request that checkStoragePermission sends.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 100;
    // MainActivity.onRequestPermissionsResult handles this code itself.
    public static final int LOCATION_PERMISSION_REQUEST = 101;
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BATTERY_STATS
    };

    /**
     * Returns the URL of a file in a device's download folder, such as
     * https://files.app-home.example/twrp_a/twrp-3.0-a.img for "twrp_a" and "twrp-3.0-a.img".
     */
    public static String buildDownloadUrl(String folder, String fileName) {
        // The folder and name are joined as given, with no encoding, so both must already be valid
        // in a URL path.
        return FILES_HOST + folder + "/" + fileName;
    }

    /**
     * Returns true when the storage permissions are granted. Otherwise it asks for them and
     * returns false; the answer reaches the fragments through MainActivity.onRequestPermissionsResult.
     */
    public static boolean checkStoragePermission(Activity activity, View view) {
        // Both read and write must be granted; if either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        return false;
    }

    // The operator list of the SIM's country, kept in the app's files as <mcc>.json.
    private static File mccFile(Context context) {
        return new File(context.getFilesDir(), getSimMcc(context) + ".json");
    }

    /**
     * Saves the body as the cached operator list. Returns true only when the saved file changed;
     * a body equal to the cached one, or a failed read or write, returns false.
     */
    public static boolean downloadMccFile(Context context, ResponseBody body) {
        File file = mccFile(context);
        try {
            // The whole body is read into memory, both to compare it with the cache and because an
            // OkHttp response body can be consumed only once.
            byte[] content = body.bytes();
            // Unchanged content returns false and leaves the existing file untouched.
            if (file.exists() && Arrays.equals(content, readFile(file))) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Unable to save " + file, e);
            return false;
        }
    }

    private static byte[] readFile(File file) throws IOException {
        // The array is sized from the file length, and the loop keeps reading because one read may
        // return fewer bytes than asked. It stops at end of file, leaving any unfilled tail as
        // zeros if the file shrank meanwhile.
        byte[] content = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            int length;
            while (offset < content.length && (length = in.read(content, offset, content.length - offset)) != -1) {
                offset += length;
            }
        }
        return content;
    }

    /**
     * Returns the mobile country code, the first three digits of the SIM's operator, or null when
     * there is no SIM.
     */
    public static String getSimMcc(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String simOperator = telephonyManager.getSimOperator();
        // Fewer than three characters, such as the empty operator of an absent or unready SIM,
        // cannot hold an MCC.
        if (simOperator == null || simOperator.length() < 3) {
            return null;
        }
        // For an operator "310260", the MCC is "310".
        return simOperator.substring(0, 3);
    }

    /**
     * Reads the cached operator list. Throws when nothing is cached yet.
     */
    public static OperatorList loadMccInfo(Context context) throws IOException {
        // A missing cache file throws FileNotFoundException when the stream opens, before any
        // parsing.
        try (Reader reader = new InputStreamReader(new FileInputStream(mccFile(context)), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, OperatorList.class);
        }
    }

    /**
     * Pops the back stack down to its first entry, so that the next fragment comes second.
     */
    public static void popToFirstFragment(MainActivity activity) {
        popBackStackFrom(activity, 1);
    }

    /**
     * Pops every entry off the back stack.
     */
    public static void popAllFragments(MainActivity activity) {
        popBackStackFrom(activity, 0);
    }

    // Pops the entry at index and every entry above it, if there is one at index.
    private static void popBackStackFrom(MainActivity activity, int index) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > index) {
            // Popping inclusively by the id of the entry at index removes it and all entries above
            // it in one synchronous step. For example, with three entries and index 1, the second
            // and third go and one remains.
            fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(index).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Returns true when the network statistics permissions are granted. Otherwise it asks for them
     * with request code 101 and returns false. BATTERY_STATS is asked for but not required, since
     * only system apps get it.
     */
    public static boolean requestLocationPermissions(MainActivity activity) {
        for (String permission : LOCATION_PERMISSIONS) {
            // For example, with fine location granted but phone state missing, the loop stops at
            // READ_PHONE_STATE and requests all four again, granted ones included.
            if (!permission.equals(Manifest.permission.BATTERY_STATS)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
                return false;
            }
        }
        return true;
    }

    /**
     * A null view, such as a missing current focus, has no screen to show on, so the message is
     * only logged.
     */
    public static void showSnackbar(View view, String message) {
        if (view == null) {
            Log.e(TAG, "No view for message: " + message);
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
