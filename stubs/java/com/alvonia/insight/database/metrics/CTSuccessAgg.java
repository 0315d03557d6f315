// Stand-in for the insight SDK's com.alvonia.insight.database.metrics.CTSuccessAgg (not served):
// one day of connectivity tests over mobile, how many ran and how many succeeded.
package com.alvonia.insight.database.metrics;

public class CTSuccessAgg {
    public int mobileCount;
    public int mobileSuccess;
}
