/*
 * Derives storage roots from the per-volume app files directories that ContextCompat reports,
 * cutting each path at its /Android/data/ segment.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StoragePaths {
    /**
     * Returns the root of each mounted external storage, the primary one first. The roots are
     * taken from the app's external files directories by cutting off their "/Android/data/..."
     * part; a storage that is not mounted is left out.
     */
    public static String[] getExternalStorageDirs(Context context) {
        List<String> roots = new ArrayList<>();
        for (File filesDir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (filesDir == null) {
                continue;
            }
            String path = filesDir.getAbsolutePath();
            int appDataIndex = path.indexOf("/Android/data/");
            // For example, /storage/emulated/0/Android/data/<package>/files becomes
            // /storage/emulated/0; a path without the segment, or one starting with it (index 0),
            // is kept whole.
            roots.add(appDataIndex > 0 ? path.substring(0, appDataIndex) : path);
        }
        return roots.toArray(new String[0]);
    }
}
