/*
 * Checks how NetworkStatsCollector turns stored mobile signal strength samples into whole-number
 * percentage shares. The shares helper switches statistics on and stores each given bucket in
 * InsightCore's stats database. It then asks collectStatsSummary for a summary and reduces the
 * combined mobile counts to a list, or to null when there are no shares. Because each test passes
 * its own mix of buckets, every expected percentage can be worked out from the sample counts
 * alone.
 */
package me.prinerio.officialtwrpapp.util;

import static com.alvonia.insight.database.SignalStrengthBucket.Bad;
import static com.alvonia.insight.database.SignalStrengthBucket.Excellent;
import static com.alvonia.insight.database.SignalStrengthBucket.Fair;
import static com.alvonia.insight.database.SignalStrengthBucket.Good;
import static com.alvonia.insight.database.SignalStrengthBucket.Poor;
import static com.alvonia.insight.database.SignalStrengthBucket.Unknown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvonia.insight.InsightCore;
import com.alvonia.insight.database.SignalStrengthBucket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.model.signal.SignalStrengthCounts;
import me.prinerio.officialtwrpapp.model.signal.SignalStrengthShares;

/**
 * NetworkStatsCollector's signal shares for "you", from samples stored in the SDK's stats
 * database. Its rate of 0 without data is in fragments.NetworkStatsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatsCollectorTest {

    /** Stores the samples and gives "you"'s shares: excellent, good, fair, poor, bad; or null. */
    private static List<Integer> shares(SignalStrengthBucket... samples) {
        ((TwrpApplication) RuntimeEnvironment.getApplication()).enableStatistics();
        for (SignalStrengthBucket sample : samples) {
            // Every sample is stamped with the current time, so all of them land in the same,
            // current day.
            InsightCore.getStatsDatabase().addSignalStrengthSample(System.currentTimeMillis(), sample);
        }
        SignalStrengthShares shares = NetworkStatsCollector.collectStatsSummary().signalStrengthShares;
        if (shares == null) {
            return null;
        }
        SignalStrengthCounts counts = shares.shareMobileCombined;
        return Arrays.asList(counts.excellent, counts.good, counts.fair, counts.poor, counts.bad);
    }

    /**
     * If the three unknown samples stayed in a total of 6, excellent would be 1/6 = 16 and fair
     * 2/6 = 33 instead.
     */
    @Test
    public void unknownSamplesAreTakenOffTheTotalAndWithoutBadSamplesTheRestStaysUnassigned() {
        // 3 known samples: 1/3 and 2/3, truncated; the 1 left goes nowhere.
        assertEquals(Arrays.asList(33, 0, 66, 0, 0), shares(Excellent, Fair, Fair, Unknown, Unknown, Unknown));
    }

    /**
     * Shares are truncated, not rounded: 2/7 is 28.57 and still gives 28, where rounding would
     * give 29.
     */
    @Test
    public void sharesAreTruncatedAndBadTakesTheRest() {
        // 7 samples: 14, 28, 28, 14 truncated, and bad 16 (what is left) instead of 14.
        assertEquals(Arrays.asList(14, 28, 28, 14, 16), shares(Excellent, Good, Good, Fair, Fair, Poor, Bad));
    }

    /**
     * With no known sample there is nothing to divide by, and the summary holds no shares object
     * at all rather than five zeros.
     */
    @Test
    public void everySampleUnknownGivesNoShares() {
        assertNull(shares(Unknown, Unknown));
    }
}
