// Stand-in for the insight SDK's com.alvonia.insight.database.metrics.TTRDataSpeedAgg (not
// served): one time bin of data speed samples, the highest 3G and 4G speed, 0 when it has none.
package com.alvonia.insight.database.metrics;

public class TTRDataSpeedAgg {
    public long maxDataSpeed3G;
    public long maxDataSpeed4G;
}
