// Stand-in for the insight SDK's core (com.alvonia.insight.InsightCore), which is not served. It
// holds only what the app and the built SDK files call: init keeps the application context and
// opens the stats database, once per application; the GUID is a random UUID made on the first
// init and kept in the SDK's own SharedPreferences. Nothing is measured or sent; samples reach the
// stats database only through StatsDatabase's add methods.
package com.alvonia.insight;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvonia.insight.database.StatsDatabase;
import com.alvonia.insight.timeserver.TimeServer;

import java.util.UUID;

public class InsightCore {
    private static final String PREFS_NAME = "insight_core";
    private static final String PREF_GUID = "guid";

    private static Context context;
    private static String guid;
    private static StatsDatabase statsDatabase;
    private static InsightConfig insightConfig;
    private static TimeServer timeServer;

    /**
     * Starts the core once for the application; later calls with the same application leave it as
     * it is. A new application (a new test) gets a fresh start.
     */
    public static synchronized void init(Context ctx) {
        if (context == ctx.getApplicationContext()) {
            return;
        }
        if (statsDatabase != null) {
            statsDatabase.close();
        }
        context = ctx.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        guid = preferences.getString(PREF_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_GUID, guid).commit();
        }
        insightConfig = new InsightConfig();
        statsDatabase = new StatsDatabase(context);
        timeServer = new TimeServer();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static String getGUID() {
        return guid;
    }

    public static StatsDatabase getStatsDatabase() {
        return statsDatabase;
    }

    public static InsightConfig getInsightConfig() {
        return insightConfig;
    }

    public static TimeServer getTimeServer() {
        return timeServer;
    }
}
