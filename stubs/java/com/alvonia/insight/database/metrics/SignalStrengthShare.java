// Stand-in for the insight SDK's signal strength counts (not served). The total counts every
// sample, the unknown ones as well.
package com.alvonia.insight.database.metrics;

public class SignalStrengthShare {
    private final long samplesTotal;
    private final long samplesExcellent;
    private final long samplesGood;
    private final long samplesFair;
    private final long samplesPoor;
    private final long samplesBad;
    private final long samplesUnknown;

    public SignalStrengthShare(long samplesTotal, long samplesExcellent, long samplesGood, long samplesFair, long samplesPoor, long samplesBad, long samplesUnknown) {
        this.samplesTotal = samplesTotal;
        this.samplesExcellent = samplesExcellent;
        this.samplesGood = samplesGood;
        this.samplesFair = samplesFair;
        this.samplesPoor = samplesPoor;
        this.samplesBad = samplesBad;
        this.samplesUnknown = samplesUnknown;
    }

    public long getSamplesTotal() {
        return samplesTotal;
    }

    public long getSamplesExcellent() {
        return samplesExcellent;
    }

    public long getSamplesGood() {
        return samplesGood;
    }

    public long getSamplesFair() {
        return samplesFair;
    }

    public long getSamplesPoor() {
        return samplesPoor;
    }

    public long getSamplesBad() {
        return samplesBad;
    }

    public long getSamplesUnknown() {
        return samplesUnknown;
    }
}
