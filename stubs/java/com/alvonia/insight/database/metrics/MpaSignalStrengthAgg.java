// Stand-in for the insight SDK's com.alvonia.insight.database.metrics.MpaSignalStrengthAgg (not
// served): one day of mobile signal strength samples, counted per bucket.
package com.alvonia.insight.database.metrics;

public class MpaSignalStrengthAgg {
    public SignalStrengthShare signalStrengthShareMobile;
}
