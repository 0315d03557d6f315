// Part of the insight SDK stand-in (the SDK is not served): the class a stored mobile signal
// strength sample falls into, as MpaSignalStrengthAgg counts them.
package com.alvonia.insight.database;

public enum SignalStrengthBucket {
    Excellent, Good, Fair, Poor, Bad, Unknown
}
