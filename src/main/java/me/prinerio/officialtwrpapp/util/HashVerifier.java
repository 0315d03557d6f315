/*
 * Verifies a downloaded image on a worker thread. The thread fetches the expected MD5 over HTTP,
 * hashes the local file in chunks, compares the two ignoring case and posts a result code and the
 * path back to the main thread. fetchMd5 and md5Of both throw on failure, and startHashCheck turns
 * every such failure into the error code, so the caller gets exactly one callback per check.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.prinerio.officialtwrpapp.view.MainView;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks a downloaded file against the MD5 sum that the server keeps beside it.
 */
public final class HashVerifier {
    private static final String TAG = HashVerifier.class.getSimpleName();
    // The codes SubscriberDownloadFragment.onDownloadResult reads.
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_ERROR = 1;

    /**
     * Fetches md5Url and hashes the file of fileUri (a file:// URI) on a background thread. The
     * result goes on the main thread to context, the MainView that started the download, as
     * onDownloadResult(code, path): 0 when the sums match, 1 when they differ or either could
     * not be had.
     */
    public static void startHashCheck(String fileUri, String md5Url, Context context) {
        // Only the path part of the URI is kept, and this one string is used both to open the file
        // and in the callback.
        final String path = Uri.parse(fileUri).getPath();
        new Thread(() -> {
            int result;
            try {
                String expected = fetchMd5(md5Url);
                String actual = md5Of(path);
                // md5Of always gives lower-case hex, so ignoring case lets an upper-case sum in
                // the .md5 file still match.
                if (actual.equalsIgnoreCase(expected)) {
                    result = RESULT_SUCCESS;
                } else {
                    Log.e(TAG, "MD5 mismatch for " + path + ": expected " + expected + ", got " + actual);
                    result = RESULT_ERROR;
                }
            } catch (IOException | NoSuchAlgorithmException e) {
                Log.e(TAG, "MD5 check failed for " + path, e);
                result = RESULT_ERROR;
            }
            final int code = result;
            // Posted to the main looper so onDownloadResult runs on the UI thread; result is
            // copied into the final code because a lambda may capture only effectively final
            // locals.
            new Handler(Looper.getMainLooper()).post(() -> ((MainView) context).onDownloadResult(code, path));
        }).start();
    }

    // The .md5 file holds the sum first, as md5sum writes it: "<sum>  <file name>".
    private static String fetchMd5(String md5Url) throws IOException {
        Request request = new Request.Builder().url(md5Url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + md5Url);
            }
            // Trimming, then splitting on any run of whitespace, makes a sum-only file and a "sum
            // name" file both yield the sum as the first field.
            String[] fields = response.body().string().trim().split("\\s+");
            return fields[0];
        }
    }

    private static String md5Of(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lower-case hex digits, with %02x padding values below 16 (0x0a
            // gives "0a", -1 gives "ff"), so the 16-byte digest always yields 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
