/*
 * Gson model holding five integer values, one per signal-quality bucket from excellent to bad, and
 * any absent bucket stays 0.
 */
package me.prinerio.officialtwrpapp.model.signal;

import com.google.gson.annotations.SerializedName;

public class SignalStrengthCounts {

    @SerializedName("excellent")
    public int excellent;

    @SerializedName("good")
    public int good;

    @SerializedName("fair")
    public int fair;

    @SerializedName("poor")
    public int poor;

    @SerializedName("bad")
    public int bad;
}
