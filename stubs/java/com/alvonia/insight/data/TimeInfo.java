// Stand-in for the insight SDK's TimeInfo (com.alvonia.insight.data.TimeInfo), which is not served:
// only the members TimeServer fills.
package com.alvonia.insight.data;

import com.alvonia.insight.enums.TimeSources;

public class TimeInfo {
    public boolean IsSynced;
    public long DeviceDriftMillis;
    public long MillisSinceLastSync;
    public TimeSources TimeSource;
    public long TimestampMillis;

    public void setMillis(long millis) {
        TimestampMillis = millis;
    }
}
