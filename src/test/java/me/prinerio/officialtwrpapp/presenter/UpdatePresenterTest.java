/*
 * Opens the graph screen of a launched MainActivity and checks what UpdatePresenter makes it show
 * with no SIM, offline, on a 304 and on another error. setUp resets the injector and calls
 * StandIns.server. It also stores the statistics choice and grants location and phone-state
 * permissions before running the application's onCreate by hand. The tests change the operator
 * file under StandIns.DATA or the network state before openGraphs. notModifiedShowsTheCachedFile
 * wires its own presenter from the AppComponent, with an OkHttpClient that adds If-Modified-Since.
 */
package me.prinerio.officialtwrpapp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.api.ChangelogService;
import me.prinerio.officialtwrpapp.di.AppComponent;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.fragments.GraphFragment;
import me.prinerio.officialtwrpapp.fragments.NetworkStatsTest;
import me.prinerio.twrpapp.R;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * UpdatePresenter's branches on the graph screen: no SIM, offline, 304 and another error.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests delete this file or age its modification time to change what the next fetch gets.
     */
    private final Path operatorFile = StandIns.DATA.resolve("cdn.app-home.example/v2/262.json");

    @Before
    public void setUp() throws Exception {
        InjectorProvider.reset();
        StandIns.server();
        // Statistics chosen in an earlier run: the app starts the SDK at its start.
        StandIns.prefs().edit().putBoolean("ran_before", true).putBoolean("enabled_insightcore_gdpr1", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        ((TwrpApplication) app).onCreate();
        // Every test starts with a SIM operator set; withoutSimNoSimShowsWithoutRetry clears it
        // again.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("26201");
    }

    private static MainActivity openGraphs() throws Exception {
        MainActivity activity = StandIns.launch().get();
        NetworkStatsTest.openGraphs(activity);
        return activity;
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** The graphs of the two operators of 262.json and "you", after the 3G/4G legend. */
    private static void assertGraphsShown(MainActivity activity) {
        assertTrue(shown(activity, R.id.graph_download_container));
        assertFalse(shown(activity, R.id.graph_empty_layout));
        // An exact count, so a missing or doubled graph row fails.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.graph_download_container)).getChildCount());
    }

    private static String errorText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.empty_layout_error_text)).getText().toString();
    }

    @Test
    public void withoutSimNoSimShowsWithoutRetry() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(null);
        MainActivity activity = openGraphs();
        // With no SIM, the progress bar and retry button both stay hidden, so the screen offers no
        // refetch.
        assertEquals(app.getString(R.string.no_sim), errorText(activity));
        assertFalse(shown(activity, R.id.empty_layout_progress_bar));
        assertFalse(shown(activity, R.id.empty_layout_try_again_button));
        assertFalse(shown(activity, R.id.graph_download_container));
    }

    @Test
    public void offlineAFailedFetchShowsTheCachedFile() throws Exception {
        // The first open fetches while online with the file still present. The network is then
        // removed and the file deleted, so the second open can show graphs only from what the
        // first fetch left.
        openGraphs();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Files.delete(operatorFile);
        assertGraphsShown(openGraphs());
    }

    @Test
    public void notModifiedShowsTheCachedFile() throws Exception {
        MainActivity activity = openGraphs();
        GraphFragment graphs = (GraphFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The server's file last changed yesterday; the request asks whether it changed since now.
        Files.setLastModifiedTime(operatorFile, FileTime.fromMillis(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        // RFC 1123 in UTC is the form HTTP date headers use. The file is a day older than this
        // time, so the server has reason to answer 304.
        String now = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
        List<Integer> codes = new ArrayList<>();
        // Replaces the header on every request and records each status. The later
        // singletonList(304) therefore proves that exactly one request went out and that it got
        // 304.
        OkHttpClient conditional = new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request().newBuilder().header("If-Modified-Since", now).build());
            codes.add(response.code());
            return response;
        }).build();
        AppComponent component = InjectorProvider.getAppComponent(app);
        UpdatePresenter presenter = new UpdatePresenter();
        // The app's operator-list Retrofit with only its client swapped. The timestamp and network
        // monitor are copied from the component because this presenter is built by hand rather
        // than injected.
        presenter.updateApi = component.getOperatorListRetrofit().newBuilder().client(conditional).build().create(ChangelogService.class);
        presenter.mccUpdateTimestamp = component.getMccUpdateTimestamp();
        presenter.networkMonitor = component.getNetworkMonitor();
        presenter.attachView(graphs);

        graphs.onRetryClicked(null);
        NetworkStatsTest.awaitGraphs(activity);
        // Even after a 304 the graphs are shown and the empty layout stays hidden.
        assertEquals(Collections.singletonList(304), codes);
        assertTrue(shown(activity, R.id.graph_download_container));
        assertFalse(shown(activity, R.id.graph_empty_layout));
    }

    @Test
    public void anotherErrorHidesProgressAndRetryFetchesAgain() throws Exception {
        // Deleted before the first open, so its fetch fails with an error other than offline or
        // 304.
        Files.delete(operatorFile);
        MainActivity activity = openGraphs();
        assertEquals(app.getString(R.string.err_failed_to_fetch), errorText(activity));
        assertFalse(shown(activity, R.id.empty_layout_progress_bar));
        assertFalse(shown(activity, R.id.graph_download_container));

        // Called again before the retry, so the refetch can succeed as the final assertGraphsShown
        // requires.
        StandIns.server();
        activity.findViewById(R.id.empty_layout_try_again_button).performClick();
        StandIns.idle();
        NetworkStatsTest.awaitGraphs(activity);
        assertGraphsShown(activity);
    }
}
