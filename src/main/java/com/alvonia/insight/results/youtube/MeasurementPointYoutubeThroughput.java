package com.alvonia.insight.results.youtube;

import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.NetworkTypes;
import com.alvonia.insight.enums.youtube.YoutubePlayerStates;
import com.alvonia.insight.enums.youtube.YoutubeQualityTypes;

/**
 * One sample of a video playback measurement. The info tag, buffer, played-time and byte-total
 * fields start at -1 and keep it until assigned, so an unset value differs from a real zero.
 * Delta, the rates and RxLevel start at 0, and Mime starts empty.
 */
public class MeasurementPointYoutubeThroughput {

    /**
     * Determines the actual video information function
     */
    public int VideoInfoTag = -1;

    /**
     * Buffer filled in percent
     */
    public float BufferedPercent = -1f;

    /**
     * Amount of buffered bytes at the end of its timewindow
     */
    public long BufferedBytes = -1;

    /**
     * Played time at the beginning of the timewindow
     */
    public long PlayedTime = -1;

    /**
     * Delta value from last measurement point
     */
    public long Delta = 0;

    /**
     * Rate, measured at download process
     */
    public int ThroughputRateRx = 0;

    /**
     * Rate, measured on transmit
     */
    public int ThroughputRateTx = 0;

    /**
     * Total Bytes transmitted measured on network interface
     */
    public long TxBytes = -1;

    /**
     * Total Bytes received measured on network interface
     */
    public long RxBytes = -1;

    /**
     * Receive level
     */
    public int RxLevel = 0;

    /**
     * Decoding format of video stream
     */
    public String Mime = "";

    /**
     * Player state
     */
    public YoutubePlayerStates PlayerState = YoutubePlayerStates.Unknown;

    /**
     * Video playback quality
     */
    public YoutubeQualityTypes VideoQuality = YoutubeQualityTypes.Unknown;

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
