/*
 * Gson model for one operator: its name, a success count, and nested signal-strength and
 * data-speed objects. Missing JSON keys leave the ints at 0 and the objects null.
 */
package me.prinerio.officialtwrpapp.model.signal;

import com.google.gson.annotations.SerializedName;

public class Operator {

    @SerializedName("ct_mobile_success")
    public int ctMobileSuccess;
    @SerializedName("operatorName")
    public String operatorName;
    @SerializedName("signalStrengthShares")
    public SignalStrengthShares signalStrengthShares;
    @SerializedName("dataSpeeds")
    public DataSpeeds dataSpeeds;
}
