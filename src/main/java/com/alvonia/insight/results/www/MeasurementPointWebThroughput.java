package com.alvonia.insight.results.www;

import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.NetworkTypes;

/**
 * One sample of a web throughput measurement. The background rates and interface byte totals start
 * at -1 and keep it until assigned, so an unset value differs from a real zero. The socket rates,
 * Delta and RxLevel start at 0.
 */
public class MeasurementPointWebThroughput {

    /**
     * Rate, measured at download socket on RECEIVE. Bytes per second
     */
    public int ThroughputRateRx;

    /**
     * Rate, measured at upload socket on TRANSMIT. Bytes per second
     */
    public int ThroughputRateTx;

    /**
     * Rate, measured in background on RECEIVE. Bytes per second
     */
    public int ThroughputRateRxBackground = -1;

    /**
     * Rate, measured in background on TRANSMIT. Bytes per second
     */
    public int ThroughputRateTxBackground = -1;

    /**
     * Total Bytes transmitted measured on network interface
     */
    public long TxBytes = -1;

    /**
     * Total Bytes received measured on network interface
     */
    public long RxBytes = -1;

    /**
     * Delta value from last measurement point
     */
    public long Delta;

    /**
     * Receive level
     */
    public int RxLevel;

    /**
     * Connection type
     */
    public ConnectionTypes ConnectionType = ConnectionTypes.Unknown;

    /**
     * Network type
     */
    public NetworkTypes NetworkType = NetworkTypes.Unknown;

    /**
     * 5G NR State
     */
    public String NrState = "Unknown";
}
