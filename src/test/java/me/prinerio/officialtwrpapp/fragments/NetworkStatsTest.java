/*
 * Checks the network statistics screen end to end. Consent and the permission answer start the
 * statistics SDK; GraphFragment then fetches the operator file for the SIM operator and draws
 * three containers of bars, one bar per operator plus a last YOU bar from the SDK's stats
 * database. Each test sets the SIM operator on the TelephonyManager shadow, and StandIns.server()
 * serves the operator data. Samples go straight into StatsDatabase, so each YOU value can be
 * traced from known inputs. The two helpers are public and static, so other test classes can call
 * them.
 */
package me.prinerio.officialtwrpapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;

import com.alvonia.insight.InsightCore;
import com.alvonia.insight.database.SignalStrengthBucket;
import com.alvonia.insight.database.StatsDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.custom.DualBarGraph;
import me.prinerio.officialtwrpapp.custom.PercentageBar;
import me.prinerio.officialtwrpapp.custom.SegmentedBar;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.twrpapp.R;

/**
 * Network statistics: from Home, the SIM's country file (cdn.app-home.example/v2/262.json)
 * and the samples in the SDK's stats database drawn as three graphs.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatsTest {
    /**
     * A day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to date samples one day back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Fresh injectors, so each test builds the graph screen's dependencies anew.
        InjectorProvider.reset();
        StandIns.server();
        StandIns.prefs().edit().putBoolean("ran_before", true).commit();
        // The SIM operator decides which operator file the graph screen asks for.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("26201");
    }

    /** Opens the graphs from Home's button and waits for the operator file. */
    public static GraphFragment openGraphs(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.home_network_statistics).performClick();
        StandIns.idle();
        awaitGraphs(activity);
        // The loading has ended, so main_container now holds the GraphFragment.
        return (GraphFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Runs the main looper until the graph screen no longer shows its progress (10 s at most). */
    public static void awaitGraphs(MainActivity activity) throws InterruptedException {
        View empty = activity.findViewById(R.id.graph_empty_layout);
        View progress = empty.findViewById(R.id.empty_layout_progress_bar);
        // Done when either the empty layout or its progress bar is hidden; either way the loading
        // has ended.
        StandIns.await(() -> empty.getVisibility() != View.VISIBLE || progress.getVisibility() != View.VISIBLE);
    }

    /**
     * Collects the title field of each bar view in order, skipping children of other types.
     */
    private static List<String> titles(LinearLayout container) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View bar = container.getChildAt(i);
            if (bar instanceof DualBarGraph || bar instanceof PercentageBar || bar instanceof SegmentedBar) {
                titles.add(ReflectionHelpers.getField(bar, "title"));
            }
        }
        return titles;
    }

    /**
     * The YOU bar is the container's last child; returns one of its private fields, typed by the
     * caller.
     */
    private static <T> T you(LinearLayout container, String field) {
        return ReflectionHelpers.getField(container.getChildAt(container.getChildCount() - 1), field);
    }

    @Test
    public void consentTurnsStatisticsOnAndTheGraphsShowEachOperatorAndYou() throws Exception {
        // Kept to show that consent starts a new SDK instance with its own database.
        StatsDatabase before = InsightCore.getStatsDatabase();
        MainActivity activity = StandIns.launch().get();

        // Statistics are off: the button asks for consent, and consent for the location permissions.
        activity.findViewById(R.id.home_network_statistics).performClick();
        StandIns.idle();
        ConsentDialogFragment consent = (ConsentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("consentDialogFragment");
        // ButterKnife takes one click per frame: the looper runs between clicks.
        for (View view : new View[]{consent.mTermsCheckbox, consent.mDataProcessingCheckBox, consent.mAcceptButton}) {
            view.performClick();
            StandIns.idle();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // The system's part: the user allows location and phone state (BATTERY_STATS is for system apps).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        // Each result is read back from the granted state, so any permission that was not granted
        // is answered as denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(101, request.requestedPermissions, results);
        StandIns.idle();
        assertTrue(StandIns.prefs().getBoolean("enabled_insightcore_gdpr1", false));

        // The SDK started for this app; samples of the last days go into its stats database.
        StatsDatabase stats = InsightCore.getStatsDatabase();
        assertNotSame(before, stats);
        long now = System.currentTimeMillis();
        // Type 3 samples land in downloadSpeed and type 4 in uploadSpeed. The maxima 8,999 and
        // 38,500, divided by 1,000, give 8 and 38, so the division truncates.
        stats.addDataSpeedSample(now, 3, 8_999);
        stats.addDataSpeedSample(now - DAY, 3, 6_000);
        stats.addDataSpeedSample(now - DAY, 4, 38_500);
        // Four mobile tests (first argument true), three of them successful, give 3 / 4 = 0.75;
        // the sample with false is not counted.
        for (boolean success : new boolean[]{true, true, false, true}) {
            stats.addConnectivitySample(now, true, success);
        }
        stats.addConnectivitySample(now, false, false);
        // Four samples: Excellent 2 / 4 = 0.5, Good 1 / 4 = 0.25, Bad 1 / 4 = 0.25. The list below
        // puts them first, second and last, with two empty buckets between.
        for (SignalStrengthBucket bucket : new SignalStrengthBucket[]{SignalStrengthBucket.Excellent,
                SignalStrengthBucket.Excellent, SignalStrengthBucket.Good, SignalStrengthBucket.Bad}) {
            stats.addSignalStrengthSample(now - DAY, bucket);
        }

        GraphFragment graphs = openGraphs(activity);
        assertEquals(View.GONE, graphs.mEmptyLayout.getVisibility());
        List<String> operators = Arrays.asList("STAND-IN MOBILE", "STAND-IN NET", "YOU");
        assertEquals(operators, titles(graphs.mDownloadContainer));
        assertEquals(operators, titles(graphs.mDataAvailabilityContainer));
        assertEquals(operators, titles(graphs.mSignalContainer));
        // The server's first operator: 3G 9, 4G 42.
        DualBarGraph first = (DualBarGraph) graphs.mDownloadContainer.getChildAt(1);
        // The bars are as wide as the layout gives them (plus their 10 px), no wider.
        assertEquals(graphs.mDownloadContainer.getWidth() + 10, first.getMeasuredWidthAndState());
        assertEquals(graphs.mSignalContainer.getWidth() + 10, graphs.mSignalContainer.getChildAt(1).getMeasuredWidthAndState());
        assertEquals(Arrays.asList(9, 42), Arrays.asList(ReflectionHelpers.getField(first, "downloadSpeed"),
                ReflectionHelpers.getField(first, "uploadSpeed")));
        // "You": the 7-day maximum speeds / 1000, 3 of 4 mobile tests, the signal shares.
        assertEquals(8, (int) you(graphs.mDownloadContainer, "downloadSpeed"));
        assertEquals(38, (int) you(graphs.mDownloadContainer, "uploadSpeed"));
        assertEquals(0.75f, you(graphs.mDataAvailabilityContainer, "fraction"), 0.0001f);
        assertEquals(Arrays.asList(0.5f, 0.25f, 0f, 0f, 0.25f), you(graphs.mSignalContainer, "percentages"));
    }

    /** Also NetworkStatsCollector's rule: without data the rate is 0 (not a division by 0). */
    @Test
    public void withoutStoredSamplesYouIsDrawnAsNotEnoughData() throws Exception {
        // Statistics chosen in an earlier run: the app starts the SDK at its start.
        StandIns.prefs().edit().putBoolean("enabled_insightcore_gdpr1", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        ((TwrpApplication) app).onCreate();

        GraphFragment graphs = openGraphs(StandIns.launch().get());
        assertEquals(Arrays.asList("STAND-IN MOBILE", "STAND-IN NET", "YOU"), titles(graphs.mDownloadContainer));
        // With no samples, each YOU bar sets notEnoughData instead of computing a rate.
        assertTrue(you(graphs.mDownloadContainer, "notEnoughData"));
        assertTrue(you(graphs.mDataAvailabilityContainer, "notEnoughData"));
        assertTrue(you(graphs.mSignalContainer, "notEnoughData"));
    }
}
