// Stand-in for the insight SDK's com.alvonia.insight.database.Granularity (not served): the length
// of the time bins an aggregate groups its samples into. Only the one the app uses.
package com.alvonia.insight.database;

public enum Granularity {
    DAYS(24L * 60L * 60L * 1000L);

    public final long millis;

    Granularity(long millis) {
        this.millis = millis;
    }
}
