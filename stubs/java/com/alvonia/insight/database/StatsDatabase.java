// Stand-in for the insight SDK's stats database (com.alvonia.insight.database.StatsDatabase), which
// is not served. A real SQLite store on the application context: the add methods store samples,
// and each aggregate groups the samples of the last days by day (UTC days: the timestamp in ms
// divided by the length of a day) and computes its values in SQL from what is stored. "The last N
// days" are today and the N - 1 days before it.
package com.alvonia.insight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvonia.insight.database.metrics.CTSuccessAgg;
import com.alvonia.insight.database.metrics.MpaSignalStrengthAgg;
import com.alvonia.insight.database.metrics.SignalStrengthShare;
import com.alvonia.insight.database.metrics.TTRDataSpeedAgg;

import java.util.ArrayList;
import java.util.List;

public class StatsDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "insight_stats.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CONNECTIVITY = "connectivity";
    private static final String TABLE_DATA_SPEED = "data_speed";
    private static final String TABLE_SIGNAL_STRENGTH = "signal_strength";

    public StatsDatabase(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CONNECTIVITY + " (timestamp INTEGER NOT NULL, mobile INTEGER NOT NULL, success INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_DATA_SPEED + " (timestamp INTEGER NOT NULL, generation INTEGER NOT NULL, speed INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_SIGNAL_STRENGTH + " (timestamp INTEGER NOT NULL, bucket TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONNECTIVITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_SPEED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGNAL_STRENGTH);
        onCreate(db);
    }

    /**
     * Stores one connectivity test: taken at timestamp (ms), over mobile or not, and whether it
     * succeeded.
     */
    public void addConnectivitySample(long timestamp, boolean mobile, boolean success) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("mobile", mobile ? 1 : 0);
        values.put("success", success ? 1 : 0);
        getWritableDatabase().insertOrThrow(TABLE_CONNECTIVITY, null, values);
    }

    /**
     * Stores one data speed in bit/s (the app shows it / 1000 as kb/s), measured at timestamp (ms)
     * on a network of the given generation (3 for 3G, 4 for 4G, ...).
     */
    public void addDataSpeedSample(long timestamp, int generation, long speed) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("generation", generation);
        values.put("speed", speed);
        getWritableDatabase().insertOrThrow(TABLE_DATA_SPEED, null, values);
    }

    /**
     * Stores one mobile signal strength sample taken at timestamp (ms), by its bucket.
     */
    public void addSignalStrengthSample(long timestamp, SignalStrengthBucket bucket) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("bucket", bucket.name());
        getWritableDatabase().insertOrThrow(TABLE_SIGNAL_STRENGTH, null, values);
    }

    /**
     * Per day, the connectivity tests over mobile and how many of them succeeded.
     */
    public CTSuccessAgg[] getCTSuccessAggForLastDays(int days, SortOrder sortOrder) {
        List<CTSuccessAgg> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT timestamp / ? AS bin, COUNT(*), SUM(success) FROM " + TABLE_CONNECTIVITY
                        + " WHERE mobile = 1 AND timestamp >= ? GROUP BY bin ORDER BY bin " + sortOrder.name(),
                new String[]{String.valueOf(Granularity.DAYS.millis), String.valueOf(startOfLastDays(days))});
        try {
            while (cursor.moveToNext()) {
                CTSuccessAgg agg = new CTSuccessAgg();
                agg.mobileCount = cursor.getInt(1);
                agg.mobileSuccess = cursor.getInt(2);
                result.add(agg);
            }
        } finally {
            cursor.close();
        }
        return result.toArray(new CTSuccessAgg[0]);
    }

    /**
     * Per bin of the given granularity, the highest 3G and the highest 4G data speed.
     */
    public TTRDataSpeedAgg[] getTTRDataSpeedAggForLastDays(int days, SortOrder sortOrder, Granularity granularity) {
        List<TTRDataSpeedAgg> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT timestamp / ? AS bin, MAX(CASE WHEN generation = 3 THEN speed ELSE 0 END),"
                        + " MAX(CASE WHEN generation = 4 THEN speed ELSE 0 END) FROM " + TABLE_DATA_SPEED
                        + " WHERE timestamp >= ? GROUP BY bin ORDER BY bin " + sortOrder.name(),
                new String[]{String.valueOf(granularity.millis), String.valueOf(startOfLastDays(days))});
        try {
            while (cursor.moveToNext()) {
                TTRDataSpeedAgg agg = new TTRDataSpeedAgg();
                agg.maxDataSpeed3G = cursor.getLong(1);
                agg.maxDataSpeed4G = cursor.getLong(2);
                result.add(agg);
            }
        } finally {
            cursor.close();
        }
        return result.toArray(new TTRDataSpeedAgg[0]);
    }

    /**
     * Per day, the mobile signal strength samples: all of them and those of each bucket.
     */
    public MpaSignalStrengthAgg[] getMpaSignalStrengthAggForLastDays(int days, SortOrder sortOrder) {
        List<MpaSignalStrengthAgg> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT timestamp / ? AS bin, COUNT(*), SUM(bucket = ?), SUM(bucket = ?), SUM(bucket = ?),"
                        + " SUM(bucket = ?), SUM(bucket = ?), SUM(bucket = ?) FROM " + TABLE_SIGNAL_STRENGTH
                        + " WHERE timestamp >= ? GROUP BY bin ORDER BY bin " + sortOrder.name(),
                new String[]{String.valueOf(Granularity.DAYS.millis),
                        SignalStrengthBucket.Excellent.name(), SignalStrengthBucket.Good.name(),
                        SignalStrengthBucket.Fair.name(), SignalStrengthBucket.Poor.name(),
                        SignalStrengthBucket.Bad.name(), SignalStrengthBucket.Unknown.name(),
                        String.valueOf(startOfLastDays(days))});
        try {
            while (cursor.moveToNext()) {
                MpaSignalStrengthAgg agg = new MpaSignalStrengthAgg();
                agg.signalStrengthShareMobile = new SignalStrengthShare(cursor.getLong(1), cursor.getLong(2),
                        cursor.getLong(3), cursor.getLong(4), cursor.getLong(5), cursor.getLong(6), cursor.getLong(7));
                result.add(agg);
            }
        } finally {
            cursor.close();
        }
        return result.toArray(new MpaSignalStrengthAgg[0]);
    }

    /**
     * The first ms of the day days - 1 days before today.
     */
    private static long startOfLastDays(int days) {
        long today = System.currentTimeMillis() / Granularity.DAYS.millis;
        return (today - (days - 1)) * Granularity.DAYS.millis;
    }
}
