/*
 * Gson wrapper whose single field holds the shareMobileCombined bucket counts.
 */
package me.prinerio.officialtwrpapp.model.signal;

import com.google.gson.annotations.SerializedName;

public class SignalStrengthShares {

    @SerializedName("shareMobileCombined")
    public SignalStrengthCounts shareMobileCombined;
}
