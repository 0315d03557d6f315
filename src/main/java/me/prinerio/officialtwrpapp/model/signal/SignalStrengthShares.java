package me.prinerio.officialtwrpapp.model.signal;

/**
 * Holds only the combined counts. It is null when never assigned.
 */
public class SignalStrengthShares {

    @c.d.c.x.c_2("shareMobileCombined")
    public SignalStrengthCounts shareMobileCombined;
}
