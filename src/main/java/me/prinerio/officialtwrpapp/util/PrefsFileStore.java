/*
 * Stores string values as whole files in the app's private storage, one file per key. A write
 * replaces the file's bytes with the value in UTF-8, and a read gathers every byte before
 * decoding, so a multi-byte character split across buffer reads still round-trips unchanged.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps each value in its own file, named by its key, in the app's private files directory.
 */
public class PrefsFileStore {
    private static final String TAG = PrefsFileStore.class.getSimpleName();

    /**
     * Returns "" when the key was never written or its file cannot be read, so callers may call
     * isEmpty or equals on the result.
     */
    public String readPrefsFile(Context context, String key) {
        try (FileInputStream in = context.openFileInput(key)) {
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                value.write(buffer, 0, length);
            }
            return value.toString("UTF-8");
        } catch (FileNotFoundException e) {
            // A key never written simply has no file, the normal case on first use, so unlike
            // other read errors it is not logged.
            return "";
        } catch (IOException e) {
            Log.e(TAG, "Unable to read " + key, e);
            return "";
        }
    }

    /**
     * Replaces the stored value. A null value is stored as "".
     */
    public void writePrefsFile(Context context, String key, String value) {
        // MODE_PRIVATE truncates any existing file, so a shorter value leaves no bytes of a longer
        // earlier one behind.
        try (FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE)) {
            out.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Unable to write " + key, e);
        }
    }
}
