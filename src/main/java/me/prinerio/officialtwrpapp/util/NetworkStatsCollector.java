/*
 * Summarizes the last seven days of mobile network measurements from the InsightCore stats
 * database into one Operator record. collectStatsSummary fetches the database once and passes it
 * to three helpers: peak 3G/4G download speed, mobile connection-test success percentage, and
 * signal strength quality shares. Each helper reads its own seven-day aggregate array in ascending
 * date order and falls back to zeros or null when that array is missing.
 */
package me.prinerio.officialtwrpapp.util;

import com.alvonia.insight.InsightCore;
import com.alvonia.insight.database.Granularity;
import com.alvonia.insight.database.SortOrder;
import com.alvonia.insight.database.StatsDatabase;
import com.alvonia.insight.database.metrics.CTSuccessAgg;
import com.alvonia.insight.database.metrics.MpaSignalStrengthAgg;
import com.alvonia.insight.database.metrics.TTRDataSpeedAgg;

import me.prinerio.officialtwrpapp.model.signal.DataSpeeds;
import me.prinerio.officialtwrpapp.model.signal.Operator;
import me.prinerio.officialtwrpapp.model.signal.SignalStrengthCounts;
import me.prinerio.officialtwrpapp.model.signal.SignalStrengthShares;

public class NetworkStatsCollector {
    /**
     * Returns the rounded percentage of successful mobile tests over the week, or 0 with no tests
     * or no data; e.g. 37 successes of 40 tests gives round(92.5) = 93.
     */
    private static int computeMobileSuccessRate(StatsDatabase database) {
        CTSuccessAgg[] sevenDaysSortedByDateAscending = database.getCTSuccessAggForLastDays(7, SortOrder.ASC);
        int totalMobile = 0;
        int totalMobileSuccess = 0;
        if (sevenDaysSortedByDateAscending != null) {
            for (CTSuccessAgg entry : sevenDaysSortedByDateAscending) {
                totalMobile += entry.mobileCount;
                totalMobileSuccess += entry.mobileSuccess;
            }
        }
        if (totalMobile > 0) {
            return (int) Math.round((((double) totalMobileSuccess) / ((double) totalMobile)) * 100.0d);
        }
        return 0;
    }

    /**
     * Keeps the highest 3G and 4G speeds from any day and stores each divided by 1000 with integer
     * division; e.g. a peak of 12345 becomes 12. Missing data leaves both at 0.
     */
    private static DataSpeeds computeDataSpeedStats(StatsDatabase database) {
        DataSpeeds result = new DataSpeeds();
        TTRDataSpeedAgg[] sevenDaysSortedByDateAscending = database.getTTRDataSpeedAggForLastDays(7, SortOrder.ASC, Granularity.DAYS);
        long maxDataSpeed3G = 0;
        long maxDataSpeed4G = 0;
        if (sevenDaysSortedByDateAscending != null) {
            for (TTRDataSpeedAgg entry : sevenDaysSortedByDateAscending) {
                maxDataSpeed3G = Math.max(entry.maxDataSpeed3G, maxDataSpeed3G);
                maxDataSpeed4G = Math.max(entry.maxDataSpeed4G, maxDataSpeed4G);
            }
        }
        result.share3gDl = ((int) maxDataSpeed3G) / 1000;
        result.share4gDl = ((int) maxDataSpeed4G) / 1000;
        return result;
    }

    /**
     * operatorName is fixed to "you"; signalStrengthShares may be null when there are no usable
     * samples.
     */
    public static Operator collectStatsSummary() {
        StatsDatabase database = InsightCore.getStatsDatabase();
        Operator summary = new Operator();
        summary.operatorName = "you";
        summary.dataSpeeds = computeDataSpeedStats(database);
        summary.ctMobileSuccess = computeMobileSuccessRate(database);
        summary.signalStrengthShares = computeSignalStrengthShares(database);
        return summary;
    }

    /**
     * Turns summed sample counts into whole percentages for excellent, good, fair, poor and bad,
     * in that order, so each later category only gets what the earlier ones left of 100. Returns
     * null for a missing array or a non-positive known-sample total.
     */
    private static SignalStrengthShares computeSignalStrengthShares(StatsDatabase database) {
        MpaSignalStrengthAgg[] entries = database.getMpaSignalStrengthAggForLastDays(7, SortOrder.ASC);
        if (entries == null) {
            return null;
        }
        long countMobileSamplesTotal = 0;
        long countMobileSamplesExcellent = 0;
        long countMobileSamplesFair = 0;
        long countMobileSamplesGood = 0;
        long countMobileSamplesPoor = 0;
        long countMobileSamplesBad = 0;
        for (MpaSignalStrengthAgg entry : entries) {
            countMobileSamplesTotal += entry.signalStrengthShareMobile.getSamplesTotal();
            countMobileSamplesExcellent += entry.signalStrengthShareMobile.getSamplesExcellent();
            countMobileSamplesFair += entry.signalStrengthShareMobile.getSamplesFair();
            countMobileSamplesGood += entry.signalStrengthShareMobile.getSamplesGood();
            countMobileSamplesPoor += entry.signalStrengthShareMobile.getSamplesPoor();
            countMobileSamplesBad += entry.signalStrengthShareMobile.getSamplesBad();
            // Unknown samples are taken out of the total, so shares are computed over classified
            // samples only.
            countMobileSamplesTotal -= entry.signalStrengthShareMobile.getSamplesUnknown();
        }
        if (countMobileSamplesTotal <= 0) {
            return null;
        }
        SignalStrengthShares shares = new SignalStrengthShares();
        shares.shareMobileCombined = new SignalStrengthCounts();
        // Each share is truncated, not rounded, and capped at what is left; e.g. 1000 samples with
        // 333 excellent, 334 good and 333 fair give 33, 33, 33, leaving 1.
        shares.shareMobileCombined.excellent = Math.min((int) ((((double) countMobileSamplesExcellent) / ((double) countMobileSamplesTotal)) * 100.0d), 100);
        int remainingShare = 100 - shares.shareMobileCombined.excellent;
        if (remainingShare > 0) {
            shares.shareMobileCombined.good = Math.min((int) ((((double) countMobileSamplesGood) / ((double) countMobileSamplesTotal)) * 100.0d), remainingShare);
            remainingShare -= shares.shareMobileCombined.good;
        }
        if (remainingShare > 0) {
            shares.shareMobileCombined.fair = Math.min((int) ((((double) countMobileSamplesFair) / ((double) countMobileSamplesTotal)) * 100.0d), remainingShare);
            remainingShare -= shares.shareMobileCombined.fair;
        }
        if (remainingShare > 0) {
            shares.shareMobileCombined.poor = Math.min((int) ((((double) countMobileSamplesPoor) / ((double) countMobileSamplesTotal)) * 100.0d), remainingShare);
            remainingShare -= shares.shareMobileCombined.poor;
        }
        // The remainder left by truncation goes to bad only when bad samples exist; otherwise the
        // shares can sum to less than 100, as the example above stays at 99.
        if (remainingShare <= 0 || countMobileSamplesBad <= 0) {
            return shares;
        }
        shares.shareMobileCombined.bad = remainingShare;
        return shares;
    }
}
