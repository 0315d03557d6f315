package me.prinerio.officialtwrpapp.model.signal;

/**
 * The nested objects are null when never assigned, so check them before reading their fields.
 */
public class Operator {

    @c.d.c.x.c_2("ct_mobile_success")
    public int ctMobileSuccess;
    @c.d.c.x.c_2("operatorName")
    public String operatorName;
    @c.d.c.x.c_2("signalStrengthShares")
    public SignalStrengthShares signalStrengthShares;
    @c.d.c.x.c_2("dataSpeeds")
    public DataSpeeds dataSpeeds;
}
