// Stand-in for the insight SDK's configuration (com.alvonia.insight.InsightConfig), which is not
// served: only the switches the built SDK files read, as plain values. NTP sync is off, so the
// TimeServer never reaches a time server on the network and uses the device clock.
package com.alvonia.insight;

public class InsightConfig {

    public boolean START_SERVICES_IN_FOREGROUND() {
        return true;
    }

    public boolean NTP_SYNC_ENABLED() {
        return false;
    }
}
