// Stand-in for the insight SDK's enum com.alvonia.insight.enums.TimeSources (not served).
package com.alvonia.insight.enums;

public enum TimeSources {
    Device, NTP, GPS
}
