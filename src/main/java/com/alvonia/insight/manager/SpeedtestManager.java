/*
 * Runs a speedtest made of latency, download and upload tests, with an optional traceroute.
 * startSpeedtest builds the test descriptions, a fresh SpeedtestResult and a SpeedtestEngine. It
 * then either starts the engine directly or first runs an ICMP ping through BandwidthTestManager
 * and starts the engine when that ping reports END. The engine, its tests and the ICMP manager all
 * call back into this same object through the listener interfaces. Each callback fills the shared
 * result, the point lists and the radio-type counters, and posts a status or progress call to the
 * caller's listener on the main thread. Statistics close in phase order: latency when download
 * registers, download when upload registers, and upload when the server's per-interval byte counts
 * arrive. END and ERROR finish and save the result, while ABORTED only stops location updates and
 * reports.
 */
package com.alvonia.insight.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import lib.speedtest.engine.EngineConfig;
import lib.speedtest.engine.EngineListener;
import lib.speedtest.engine.MessageType;
import lib.speedtest.engine.SpeedtestEngine;
import lib.speedtest.engine.TraceData;
import lib.speedtest.engine.states.DetailedState;
import lib.speedtest.engine.states.EngineState;
import lib.speedtest.engine.states.TestState;
import lib.speedtest.engine.tests.TestTask;
import lib.speedtest.engine.tests.ping.PingTestListener;
import lib.speedtest.engine.tests.ping.PingTestTask;
import lib.speedtest.engine.tests.tcp.TcpTestListener;
import lib.speedtest.engine.tests.tcp.TcpTestTask;
import lib.speedtest.engine.tests.traceroute.TracerouteTestListener;
import lib.speedtest.engine.tests.traceroute.TracerouteTestTask;

import com.alvonia.insight.InsightCore;
import com.alvonia.insight.NetworkInfoProvider;
import com.alvonia.insight.controller.BatteryController;
import com.alvonia.insight.controller.DeviceController;
import com.alvonia.insight.controller.LocationController;
import com.alvonia.insight.controller.RadioController;
import com.alvonia.insight.data.QuestionAnswerPair;
import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.WifiInfo;
import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.FileTypes;
import com.alvonia.insight.enums.IpVersions;
import com.alvonia.insight.enums.MeasurementTypes;
import com.alvonia.insight.enums.NetworkGenerations;
import com.alvonia.insight.enums.PingTypes;
import com.alvonia.insight.enums.SpeedtestEndStates;
import com.alvonia.insight.geoip.GeoIpHelper;
import com.alvonia.insight.net.HostResolver;
import com.alvonia.insight.results.LatencyResult;
import com.alvonia.insight.results.SpeedtestResult;
import com.alvonia.insight.results.speedtest.MeasurementPointLatency;
import com.alvonia.insight.results.speedtest.MeasurementPointThroughput;
import com.alvonia.insight.results.speedtest.RouteElement;
import com.alvonia.insight.speedtest.ISpeedtestListener;
import com.alvonia.insight.speedtest.SpeedtestEngineError;
import com.alvonia.insight.speedtest.SpeedtestEngineStatus;
import com.alvonia.insight.speedtest.SpeedtestHelper;
import com.alvonia.insight.speedtest.common.test.TestEnum;
import com.alvonia.insight.speedtest.common.test.TestInterface;
import com.alvonia.insight.speedtest.common.test.TestServer;
import com.alvonia.insight.speedtest.common.test.TestTCPDownload;
import com.alvonia.insight.speedtest.common.test.TestTCPGeneric;
import com.alvonia.insight.speedtest.common.test.TestTCPGenericFixedDuration;
import com.alvonia.insight.speedtest.common.test.TestTCPPing;
import com.alvonia.insight.speedtest.common.test.TestTCPUpload;
import com.alvonia.insight.speedtest.common.test.traceroute.TestTraceroute;
import com.alvonia.insight.timeserver.TimeServer;
import com.alvonia.insight.utils.StringUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Speedtest manager joins the speedtest engine with the rest of Insight SDK.
 * It runs the latency (TCP or ICMP ping), download, upload and optional traceroute tests.
 */
public class SpeedtestManager implements EngineListener, PingTestListener, TcpTestListener, TracerouteTestListener, ISpeedtestListener {

    /* Some logging stuff--------------------------------------------------------------------------------------------*/
    public static final String LOG_TAG = BandwidthTestManager.class.getSimpleName();

    /* Android context */
    private Context context;

    /* Speedtest listener */
    private ISpeedtestListener listener;

    /**
     * Written by startSpeedtest and cancelSpeedtest and read from callback threads; volatile lets
     * the ICMP path see a cleared engine before it pings and before it starts the engine.
     */
    private volatile SpeedtestEngine engine;

    /**
     * Bound to the main looper in initControllers. Every listener call is posted through it, so
     * the listener runs on the main thread whichever thread the engine, test or ICMP callback came
     * from.
     */
    private Handler mainHandler;

    /* Some controller instances. These instances will be used to get the device information for the speedtest result */
    private LocationController locationController;
    private BatteryController batteryController;

    /* Provides the info that is passed to every new speedtest result */
    private NetworkInfoProvider networkInfoProvider;

    /* Speedtest status info*/
    private boolean listening;

    /**
     * Rebuilt by every startSpeedtest and filled by the callbacks of that run. engineStateChanged
     * also locks on this object, so each new run brings a new lock object.
     */
    private SpeedtestResult result;

    /**
     * Answers of the current run, numbered from 1 in arrival order by addAnswer and copied into
     * the result by saveResult.
     */
    private ArrayList<QuestionAnswerPair> questionAnswers;

    /**
     * Latency samples of the run; they become latency statistics when the download test registers.
     */
    private ArrayList<MeasurementPointLatency> latencyPoints;
    /**
     * Download samples kept from local reports while progress is at most 1.0; they become
     * statistics when the upload test registers.
     */
    private ArrayList<MeasurementPointThroughput> downloadPoints;
    /**
     * Rebuilt from the server's per-interval byte counts in reportTcpRemoteStats, not from local
     * reports.
     */
    private ArrayList<MeasurementPointThroughput> uploadPoints;
    /**
     * Traceroute hops in report order, copied into result.TraceRoute on END or ERROR.
     */
    private ArrayList<RouteElement> routeElements;

    /* ID of the current project, taken from Insight configuration*/
    private String projectId;

    /* Name of the questionnaire that the user chose */
    private String questionnaireName;

    /**
     * Time offset of the next measurement point within the current phase. Ping adds sleep plus
     * ping time per sample, throughput adds one reporting interval per sample, and SETUP_SOCKETS
     * resets it to 0 for each transfer phase.
     */
    private long timeOffset;

    /* Last error that happened during the speedtest */
    private SpeedtestEngineError lastError;

    /* Set to false as soon as a test reports an error */
    private boolean testSucceeded = true;

    /* IP version (IPv4 or IPv6) as detected by resolveIpVersion */
    private IpVersions ipVersion = IpVersions.Unknown;

    /* Time value reported with status changes that have no test duration */
    private long defaultStatusTime = 1000;

    /* Servers that were set from outside */
    private String controlServer;
    /**
     * Set by updateSpeedTestServer and kept across runs; when non-null, each replaces the default
     * server of its test at the next startSpeedtest.
     */
    private TestServer pingServer;
    private TestServer downloadServer;
    private TestServer uploadServer;

    /* ICMP ping -----------------------------------------------------------------------------------------------------*/

    private boolean useIcmpPing = false;
    /**
     * Created on the first ICMP run and reused afterwards; it reports back through this object's
     * ISpeedtestListener methods.
     */
    private BandwidthTestManager bandwidthTestManager;
    /**
     * Starts each run as the configured ICMP host, is replaced by the resolved address before the
     * ping, and by the server the ICMP result reports after it.
     */
    private String icmpServer;

    /* Traceroute ----------------------------------------------------------------------------------------------------*/

    private boolean tracerouteEnabled = false;
    /**
     * Cancelled by cancelSpeedtest when it is set.
     */
    private AsyncTask<Void, Void, LatencyResult> latencyTask;

    /**
     * Shared counters of the running phase. sampleCount and the six radio-type counters grow with
     * each ping or throughput sample and are zeroed by calculateRatShares. pingSleep,
     * progressSteps and reportingInterval come from the test that is running, and progressCounter
     * counts throughput reports and is zeroed whenever any test finishes.
     */
    private int sampleCount, unknownRatCount, count2G, count3G, count4G, count5G, countWifi, pingSleep, progressCounter, progressSteps, reportingInterval;
    /**
     * Test descriptions built by the last startSpeedtest; the transfer phases read their measure
     * length and reporting interval from them.
     */
    private TestInterface pingTest, downloadTest, uploadTest;
    /**
     * Duration passed with the PING, DOWN and UP status calls: count times sleep for ping,
     * measureLength for the transfer tests.
     */
    private long totalDuration;
    /**
     * Radio and Wi-Fi snapshots taken by UploadSampler once per interval, looked up by time offset
     * when upload points are rebuilt.
     */
    private ArrayList<RadioInfo> uploadRadioInfos;
    private ArrayList<WifiInfo> uploadWifiInfos;

    /**
     * True until the first ping sample of a run, which sets the time base so that this sample
     * lands at offset 0.
     */
    private boolean firstSample = true;

    /**
     * @param listener
     *            ISpeedtestListener that implements the callback methods.
     */
    public SpeedtestManager(ISpeedtestListener listener, Context context) {
        // A null listener fails at once, and listener is not reassigned afterwards, so the later
        // null checks never skip a call on an instance built here.
        if (listener == null) {
            throw new IllegalArgumentException("ISpeedtestListener is NULL");
        }

        this.listener = listener;
        this.context = context;
        // The project ID is read once here and stamped into every result this instance creates.
        this.projectId = InsightCore.getInsightConfig().PROJECT_ID();
        this.networkInfoProvider = new NetworkInfoProvider(this.context);
        initControllers();
    }

    /**
     * Creates the speedtest engine for the given tests
     */
    private SpeedtestEngine createEngine(TestInterface[] tests, EngineListener engineListener) {
        // Builds the engine configuration. A control server set through updateControlServer takes
        // precedence, and null or empty falls back to the configured one.
        EngineConfig config = new EngineConfig();

        if(this.controlServer != null && !this.controlServer.isEmpty()) {
            config.controlServer = this.controlServer;
        }else {
            config.controlServer = InsightCore.getInsightConfig().P3ST_CONTROL_SERVER();
        }

        config.enabled = true;
        config.tcpPort = InsightCore.getInsightConfig().P3ST_CUSTOM_TCP_PORT();

        // allocate space for the number of tests
        if(tracerouteEnabled) {
            // Traceroute is the last entry of tests and runs as a background task, so it gets no
            // foreground slot. Four tests give three slots, and three tests with ICMP give two.
            config.foregroundTests = new TestTask[tests.length - 1];
        }else config.foregroundTests = new TestTask[tests.length];

        // A test whose type matches no slot, such as the traceroute entry, is skipped by this
        // loop.
        for (TestInterface test : tests) {
            // The slots are filled by test type, not by position in tests. With 2 slots, ping runs
            // outside the engine through ICMP and only download and upload are placed. With 3
            // slots the order is ping, download, upload.
            if (config.foregroundTests.length == 2) {
                if (test.getType() == TestEnum.TEST_TCPDOWNLOAD) {
                    config.foregroundTests[0] = new TcpTestTask((TestTCPDownload) test, this);
                }else if(test.getType() == TestEnum.TEST_TCPUPLOAD) {
                    config.foregroundTests[1] = new TcpTestTask((TestTCPUpload)test, this);
                }
            }else if(config.foregroundTests.length == 3) {
                if(test.getType() == TestEnum.TEST_TCPPING) {
                    config.foregroundTests[0] = new PingTestTask((TestTCPPing)test, this);
                }else if(test.getType() == TestEnum.TEST_TCPDOWNLOAD) {
                    config.foregroundTests[1] = new TcpTestTask((TestTCPDownload)test, this);
                }else if(test.getType() == TestEnum.TEST_TCPUPLOAD) {
                    config.foregroundTests[2] = new TcpTestTask((TestTCPUpload)test, this);
                }
            }
        }

        // The traceroute test is created here rather than taken from tests, and it is the only
        // background task.
        if(tracerouteEnabled) {
            config.backgroundTests = new TestTask[] {new TracerouteTestTask(new TestTraceroute(), this)};
        }

        // The engine is only built here; startSpeedtest or the ICMP END handler calls start() on
        // it.
        return new SpeedtestEngine(config, engineListener);
    }

    /*
     * Resolves the given host. Returns IpVersions.IPv6 if we get an Inet6Address back, IpVersions.IPv4 for any other address
     * and IpVersions.Unknown if the host cannot be resolved.
     */
    private IpVersions resolveIpVersion(String hostName) {
        InetAddress addr;
        try {
            // InetAddress.getByName returns the first address the resolver gives, so a dual-stack
            // host is classified by whichever family comes first. A literal IP is parsed without a
            // lookup.
            addr = InetAddress.getByName(hostName);
        } catch (UnknownHostException e) {
            return IpVersions.Unknown;
        }

        if (addr instanceof Inet6Address) {
            return IpVersions.IPv6;
        } else {
            return IpVersions.IPv4;
        }
    }

    /*
     * This function is used to decide which IP address to use for the servers.
     * It returns the first address that belongs to the IP version that has been resolved for the control server earlier.
     * If no address with the specified IP version is found, an empty string is returned.
     */
    private String pickAddress(String[] addressList) {
        // A null list gives an empty string, the same as a list with no match.
        if(addressList == null)
            return "";

        InetAddress addr;
        for(String ip: addressList) {
            try {
                // Each entry may be a literal or a host name. An entry that does not resolve is
                // skipped, and the next one is tried.
                addr = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                continue;
            }

            // Unknown is treated like IPv4. Example: for a list with an IPv4 literal followed by
            // an IPv6 literal, IPv6 returns the second entry, while IPv4 or Unknown returns the
            // first.
            if (ipVersion == IpVersions.IPv6) {
                if(addr instanceof Inet6Address) {
                    return ip;
                }
            }
            else {
                if (addr instanceof Inet4Address) {
                    return ip;
                }
            }
        }

        return "";
    }

    /* Initialize some controller objects and lists that are required for the calculation, e.g. for the uplink */
    private void initControllers() {
        // Controllers are created once per instance and shared by all runs; the lists made below
        // are replaced by each startSpeedtest.
        this.locationController = new LocationController(this.context);
        this.batteryController = new BatteryController(this.context);

        // objects for speedtest results
        questionAnswers = new ArrayList<>();
        latencyPoints = new ArrayList<>();
        downloadPoints = new ArrayList<>();
        uploadPoints = new ArrayList<>();
        uploadRadioInfos = new ArrayList<>();
        uploadWifiInfos = new ArrayList<>();
        routeElements = new ArrayList<>();

        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Records one ping sample. It advances the time base, stores a latency point, posts progress,
     * and counts the sample's radio type for the latency shares. Called from reportPingTime for
     * TCP ping and from onPingProgress for ICMP.
     */
    private void addPingMeasurement(final float percent, final long ping) {
        // Gather newest data
        RadioInfo radioInfo = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();

        if(firstSample) {
            // Subtracting the first step in advance makes the first point land at 0. Example with
            // sleep 50: pings of 20 and then 30 give -70+70 = 0 and 0+80 = 80.
            timeOffset = -this.pingSleep - ping;
            firstSample = false;
        }

        timeOffset += this.pingSleep + ping;

        // create new MeasurementPoint and add to the list for later calculation
        MeasurementPointLatency latencyPoint = SpeedtestHelper.createLatencyPoint(ping, radioInfo, timeOffset);

        // A point the helper rejects returns before progress and radio-type counting, so a dropped
        // sample does not count toward sampleCount.
        if( latencyPoint == null ) {
            return;
        }

        latencyPoints.add(latencyPoint);

        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is posted with the ping truncated to int.
                    listener.onPingProgress(percent, (int)ping);
                }
            });
        }

        // count samples for each RAT to calculate the RAT shares later on
        sampleCount++;

        // Wi-Fi counts as its own type whatever the network type. For mobile, a connected NR state
        // overrides the generation derived from the network type, so a 4G network type with NR
        // connected counts as 5G.
        if(radioInfo.ConnectionType == ConnectionTypes.WiFi) {
            countWifi++;
        }else {
            NetworkGenerations networkGeneration = RadioController.getNetworkGeneration(radioInfo.NetworkType);

            if(radioInfo.NrState.equals("CONNECTED")) {
                networkGeneration = NetworkGenerations.Gen5;
            }

            switch (networkGeneration) {
                case Gen2:
                    count2G++;
                    break;
                case Gen3:
                    count3G++;
                    break;
                case Gen4:
                    count4G++;
                    break;
                case Gen5:
                    count5G++;
                    break;
                // Any generation without its own counter goes to unknown.
                default:
                    unknownRatCount++;
                    break;
            }
        }
    }

    /**
     * Turns the counters into fractions of sampleCount for the chosen test, then zeros them.
     * Example: 35 samples, 30 on 4G and 5 on Wi-Fi, give 30/35 ≈ 0.857 and 5/35 ≈ 0.143, and 0 for
     * the rest. With no samples, nothing is written.
     */
    private void calculateRatShares(TestEnum testType){
        if(this.sampleCount > 0) {
            if(testType == TestEnum.TEST_TCPPING) {
                result.LatencyTest.RatShareUnknown = unknownRatCount / (double) sampleCount;
                result.LatencyTest.RatShare2G = count2G / (double) sampleCount;
                result.LatencyTest.RatShare3G = count3G / (double) sampleCount;
                result.LatencyTest.RatShare4G = count4G / (double) sampleCount;
                result.LatencyTest.RatShare5G = count5G / (double) sampleCount;
                result.LatencyTest.RatShareWiFi = countWifi / (double) sampleCount;
            }else if(testType == TestEnum.TEST_TCPDOWNLOAD) {
                result.DownloadTest.RatShareUnknown = unknownRatCount / (double) sampleCount;
                result.DownloadTest.RatShare2G = count2G / (double) sampleCount;
                result.DownloadTest.RatShare3G = count3G / (double) sampleCount;
                result.DownloadTest.RatShare4G = count4G / (double) sampleCount;
                result.DownloadTest.RatShare5G = count5G / (double) sampleCount;
                result.DownloadTest.RatShareWiFi = countWifi / (double) sampleCount;
            }else if(testType == TestEnum.TEST_TCPUPLOAD) {
                result.UploadTest.RatShareUnknown = unknownRatCount / (double) sampleCount;
                result.UploadTest.RatShare2G = count2G / (double) sampleCount;
                result.UploadTest.RatShare3G = count3G / (double) sampleCount;
                result.UploadTest.RatShare4G = count4G / (double) sampleCount;
                result.UploadTest.RatShare5G = count5G / (double) sampleCount;
                result.UploadTest.RatShareWiFi = countWifi / (double) sampleCount;
            }
            // Zeroing here separates the phases; without it, the download shares would also
            // include the latency samples.
            sampleCount = 0;
            unknownRatCount = 0;
            count2G = 0;
            count3G = 0;
            count4G = 0;
            count5G = 0;
            countWifi = 0;

        }
    }


    /**
     * Central state handler for the three tests, called by engine tests through testReportState
     * and by the ICMP path directly. Each state snapshots device data into that test's section of
     * the result and moves SpeedtestEndState forward, so an interrupted run shows the last phase
     * it reached.
     */
    private void onTestStateChanged(final TestEnum testType, final TestState state) {
        // Resetting the throughput counter on any finished test makes the next transfer phase
        // start its progress at 0.
        if(state == TestState.FINISHED) {
            this.progressCounter = 0;
        }

        if(testType == TestEnum.TEST_TCPPING) {
            // Registration of the ping only reports a status; nothing is recorded in the result.
            if(state == TestState.REGISTER){
                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTestStatusChanged(SpeedtestEngineStatus.REGISTER_PING, SpeedtestEngineError.OK, defaultStatusTime);
                    }
                });
            }else if(state == TestState.RUNNING) {
                // Latency start snapshots are taken when the ping begins running, not at
                // registration.
                this.result.LatencyTest.TimeInfoOnStart = TimeServer.getTimeInfo();
                this.result.LatencyTest.TimestampOnStart = this.result.LatencyTest.TimeInfoOnStart.TimestampTableau;
                this.result.LatencyTest.BatteryInfoOnStart = this.batteryController.getBatteryInfo();
                this.result.LatencyTest.LocationInfoOnStart = this.locationController.getLastLocationInfo();
                this.result.LatencyTest.MemoryInfoOnStart = DeviceController.getMemoryInfo(this.context);
                this.result.LatencyTest.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.LatencyTest.TrafficInfoOnStart = DeviceController.getTrafficInfo();
                this.result.LatencyTest.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();

                // PingType follows useIcmpPing of the current run, which is false after a failed
                // ICMP ping fell back to TCP ping.
                if(useIcmpPing) {
                    this.result.LatencyTest.PingType = PingTypes.ICMP;
                }else {
                    this.result.LatencyTest.PingType = PingTypes.TPing;
                }

                this.result.SpeedtestEndState = SpeedtestEndStates.LatencyTestStart;

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // totalDuration here is count times sleep, as set in startSpeedtest.
                        listener.onTestStatusChanged(SpeedtestEngineStatus.PING, SpeedtestEngineError.OK, totalDuration);
                    }
                });

            }else if(state == TestState.FINISHED) {
                // Success is only set on FINISHED, so a latency test that never finishes is not
                // marked successful here.
                this.result.LatencyTest.Success = true;
                this.result.LatencyTest.TimeInfoOnEnd = TimeServer.getTimeInfo();
                this.result.LatencyTest.TimestampOnEnd = this.result.LatencyTest.TimeInfoOnEnd.TimestampTableau;
                this.result.LatencyTest.BatteryInfoOnEnd = this.batteryController.getBatteryInfo();
                this.result.LatencyTest.LocationInfoOnEnd = this.locationController.getLastLocationInfo();
                this.result.LatencyTest.MemoryInfoOnEnd = DeviceController.getMemoryInfo(this.context);
                this.result.LatencyTest.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.LatencyTest.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                this.result.LatencyTest.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                this.result.SpeedtestEndState = SpeedtestEndStates.LatencyTestEnd;
            }
        }else if(testType == TestEnum.TEST_TCPDOWNLOAD) {
            if(state == TestState.REGISTER) {
                // registering the download test closes the statistics of the latency test
                result.LatencyTest.calculateStats(latencyPoints);
                // Latency shares are taken at this point, before download samples start adding to
                // the shared counters.
                calculateRatShares(TestEnum.TEST_TCPPING);

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTestStatusChanged(SpeedtestEngineStatus.REGISTER_DOWN, SpeedtestEngineError.OK, defaultStatusTime);
                    }
                });
            }else if(state == TestState.SETUP_SOCKETS) {
                // Phase parameters for the download test; the casts require downloadTest to be a
                // TestTCPGenericFixedDuration. Example: measureLength 7000 and reportingInterval
                // 200 give 35 steps, so progress reaches 1.0 on the 36th local report.
                this.totalDuration = ((TestTCPGenericFixedDuration)this.downloadTest).measureLength;
                this.progressSteps = (int)(((TestTCPGenericFixedDuration)this.downloadTest).measureLength / ((TestTCPGeneric)this.downloadTest).reportingInterval);
                this.reportingInterval = (int)((TestTCPGeneric)this.downloadTest).reportingInterval;
                // Throughput offsets restart at 0 for this phase, so the first report lands at one
                // interval.
                this.timeOffset = 0;
                this.result.DownloadTest.TimeInfoOnStart = TimeServer.getTimeInfo();
                this.result.DownloadTest.TimestampOnStart = this.result.DownloadTest.TimeInfoOnStart.TimestampTableau;
                this.result.DownloadTest.BatteryInfoOnStart = this.batteryController.getBatteryInfo();
                this.result.DownloadTest.LocationInfoOnStart = this.locationController.getLastLocationInfo();
                this.result.DownloadTest.MemoryInfoOnStart = DeviceController.getMemoryInfo(this.context);
                this.result.DownloadTest.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.DownloadTest.TrafficInfoOnStart = DeviceController.getTrafficInfo();
                this.result.DownloadTest.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTestStatusChanged(SpeedtestEngineStatus.INIT_DOWN, SpeedtestEngineError.OK, defaultStatusTime);
                    }
                });
            }else if(state == TestState.RUNNING) {
                // Recording the start state lets a run that fails mid-download be saved with
                // DownloadTestStart.
                this.result.SpeedtestEndState = SpeedtestEndStates.DownloadTestStart;

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTestStatusChanged(SpeedtestEngineStatus.DOWN, SpeedtestEngineError.OK, totalDuration);
                    }
                });
            }else if(state == TestState.FINISHED) {
                // Download end snapshots mirror the start ones taken at SETUP_SOCKETS.
                this.result.DownloadTest.Success = true;
                this.result.DownloadTest.TimeInfoOnEnd = TimeServer.getTimeInfo();
                this.result.DownloadTest.TimestampOnEnd = this.result.DownloadTest.TimeInfoOnEnd.TimestampTableau;
                this.result.DownloadTest.BatteryInfoOnEnd = this.batteryController.getBatteryInfo();
                this.result.DownloadTest.LocationInfoOnEnd = this.locationController.getLastLocationInfo();
                this.result.DownloadTest.MemoryInfoOnEnd = DeviceController.getMemoryInfo(this.context);
                this.result.DownloadTest.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.DownloadTest.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                this.result.DownloadTest.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                this.result.SpeedtestEndState = SpeedtestEndStates.DownloadTestEnd;
            }
        }else if(testType == TestEnum.TEST_TCPUPLOAD) {
            if(state == TestState.REGISTER) {
                // registering the upload test closes the statistics of the download test
                this.result.DownloadTest.calculateStats(downloadPoints);
                // Download shares close here, before upload samples start adding to the shared
                // counters.
                calculateRatShares(TestEnum.TEST_TCPDOWNLOAD);

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTestStatusChanged(SpeedtestEngineStatus.REGISTER_UP, SpeedtestEngineError.OK, defaultStatusTime);
                    }
                });
            }else if(state == TestState.SETUP_SOCKETS) {
                // Same derivation as for download: 7000 / 200 = 35 steps, which also sets how many
                // snapshots UploadSampler takes.
                this.totalDuration = ((TestTCPGenericFixedDuration)this.uploadTest).measureLength;
                this.progressSteps = (int)(((TestTCPGenericFixedDuration)this.uploadTest).measureLength / ((TestTCPGeneric)this.uploadTest).reportingInterval);
                this.reportingInterval = (int)((TestTCPGeneric)this.uploadTest).reportingInterval;
                this.timeOffset = 0;
                this.result.UploadTest.TimeInfoOnStart = TimeServer.getTimeInfo();
                this.result.UploadTest.TimestampOnStart = this.result.UploadTest.TimeInfoOnStart.TimestampTableau;
                this.result.UploadTest.BatteryInfoOnStart = this.batteryController.getBatteryInfo();
                this.result.UploadTest.LocationInfoOnStart = this.locationController.getLastLocationInfo();
                this.result.UploadTest.MemoryInfoOnStart = DeviceController.getMemoryInfo(this.context);
                this.result.UploadTest.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.UploadTest.TrafficInfoOnStart = DeviceController.getTrafficInfo();
                this.result.UploadTest.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTestStatusChanged(SpeedtestEngineStatus.INIT_UP, SpeedtestEngineError.OK, defaultStatusTime);
                    }
                });
            }else if(state == TestState.RUNNING) {
                this.result.SpeedtestEndState = SpeedtestEndStates.UploadTestStart;
                // The sampler runs on its own thread for progressSteps intervals, and
                // reportTcpRemoteStats joins it before reading its lists.
                this.uploadSampler = new UploadSampler();
                this.uploadSampler.start();

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        listener.onTestStatusChanged(SpeedtestEngineStatus.UP, SpeedtestEngineError.OK, totalDuration);
                    }
                });

            }else if(state == TestState.FINISHED) {
                // Upload Success is set here even though upload statistics are computed in
                // reportTcpRemoteStats.
                this.result.UploadTest.Success = true;
                this.result.UploadTest.TimeInfoOnEnd = TimeServer.getTimeInfo();
                this.result.UploadTest.TimestampOnEnd = this.result.UploadTest.TimeInfoOnEnd.TimestampTableau;
                this.result.UploadTest.BatteryInfoOnEnd = this.batteryController.getBatteryInfo();
                this.result.UploadTest.LocationInfoOnEnd = this.locationController.getLastLocationInfo();
                this.result.UploadTest.MemoryInfoOnEnd = DeviceController.getMemoryInfo(this.context);
                this.result.UploadTest.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.UploadTest.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                this.result.UploadTest.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                this.result.SpeedtestEndState = SpeedtestEndStates.UploadTestEnd;
            }
        }

    }

    /**
     * ICMP path. REGISTER is reported and the host is resolved on a background thread, then the
     * ping is started on the main thread. BandwidthTestManager then reports through onPingProgress
     * and onTestStatusChanged, and its END starts the engine.
     */
    private void startIcmpPing(final TestTCPPing test) {

        if(this.bandwidthTestManager == null) {
            this.bandwidthTestManager = new BandwidthTestManager(this, this.context);
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                onTestStateChanged(TestEnum.TEST_TCPPING, TestState.REGISTER);

                try {
                    HostResolver resolver = new HostResolver();
                    // If resolution fails, icmpServer keeps the name it had, and the ping is
                    // started with that name.
                    icmpServer = resolver.resolve(icmpServer, 10000);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A run cancelled while the host was resolving starts no ping.
                        if(engine != null) {
                            // The count and sleep come from the ping test built in startSpeedtest:
                            // four pings, 200 apart, in the ICMP case.
                            bandwidthTestManager.startIcmpPingTest(icmpServer, test.count, test.sleep, 10000, 56, false, false);
                        }

                    }
                });
            }
        });
    }

    /**
     * Copies the set (or updated) speedtest servers for all tests and calculates the IP version
     */
    private void setupServers(TestInterface [] tests) {

        // The indices must match createEngine's slot order: ping, download and upload at indices 0
        // to 2. The control server's IP family decides which address of each server list is
        // recorded.
        if (tests != null && tests.length > 2){
            final TestServer ping_server = tests[0].getServer();
            final TestServer download_server = tests[1].getServer();
            final TestServer upload_server = tests[2].getServer();

            if(this.controlServer != null && !this.controlServer.isEmpty()) {
                ipVersion = resolveIpVersion(this.controlServer);
            }else {
                ipVersion = resolveIpVersion(InsightCore.getInsightConfig().P3ST_CONTROL_SERVER());
            }

            result.LatencyTest.IpVersion = ipVersion;
            result.DownloadTest.IpVersion = ipVersion;
            result.UploadTest.IpVersion = ipVersion;

            if (ping_server != null) {
                result.LatencyTest.Server = pickAddress(ping_server.ips);
            }

            if (download_server != null) {
                result.DownloadTest.Server = pickAddress(download_server.ips);
            }

            if (upload_server != null) {
                result.UploadTest.Server = pickAddress(upload_server.ips);
            }

        }else if(tests != null && tests.length == 2 && useIcmpPing) { // only ICMP ping and up/down
            final TestServer download_server = tests[0].getServer();
            final TestServer upload_server = tests[1].getServer();

            if(this.controlServer != null && !this.controlServer.isEmpty()) {
                ipVersion = resolveIpVersion(this.controlServer);
            }else {
                ipVersion = resolveIpVersion(InsightCore.getInsightConfig().P3ST_CONTROL_SERVER());
            }

            // Latency takes the ICMP target's own IP family, while the transfers keep the control
            // server's family.
            result.LatencyTest.IpVersion = resolveIpVersion(this.icmpServer);
            result.DownloadTest.IpVersion = ipVersion;
            result.UploadTest.IpVersion = ipVersion;

            // When the engine calls this, icmpServer holds the server the ICMP result reported. It
            // is recorded as it is, without pickAddress.
            result.LatencyTest.Server = icmpServer;

            if (download_server != null) {
                result.DownloadTest.Server = pickAddress(download_server.ips);
            }

            if (upload_server != null) {
                result.UploadTest.Server = pickAddress(upload_server.ips);
            }
        }
    }

    /**
     * Returns without doing anything before the first run. Answers and the cleaned questionnaire
     * name are copied in just before the insert, so answers given during the run are included.
     */
    private void saveResult() {

        if(this.result == null) {
            return;
        }

        // save the questionnaire answers that we got from the user
        this.result.QuestionAnswerList = this.questionAnswers.toArray(new QuestionAnswerPair[this.questionAnswers.size()]);
        this.result.QuestionnaireName = StringUtils.getCleanString(this.questionnaireName);

        InsightCore.getDatabaseHelper().insertResult(FileTypes.ST ,this.result);

        // The legacy stats database receives a second copy only when its config flag is on.
        if(InsightCore.getInsightConfig().STATSMANAGER_LEGACY_ENABLED()) {
            InsightCore.getStatsDatabase().insertSpeedtestResult(this.result);
        }
    }

    /**
     * @param answer
     *            String for a question answer every time the user has answered a question.
     */
    public void addAnswer(String answer) {
        // Numbering uses the list size, so answers are numbered 1, 2, 3 in order. The list is
        // replaced at each startSpeedtest, so answers given before a run starts are dropped.
        this.questionAnswers.add(new QuestionAnswerPair(this.questionAnswers.size() + 1, answer));
    }

    /**
     * Stops the current speedtest.
     */
    public void cancelSpeedtest() {

        // Without an engine there is nothing to cancel, so a second call changes nothing here.
        if(this.engine != null) {
            this.engine.cancel();
            // A running ICMP ping sees the cleared engine when it ends and starts nothing.
            this.engine = null;
        }

        if(this.latencyTask != null) {
            // Passing false lets a running task finish instead of interrupting its thread.
            this.latencyTask.cancel(false);
        }
    }

    /**
     * This method allows the developer to enable the traceroute test. The traceroute test is disabled by default.
     *
     * @param enable
     *            Enable or disable the traceroute test from speedtest.
     *
     */
    public void enableTracerouteTest(boolean enable) {
        // Read by createEngine at the next startSpeedtest; changing it mid-run does not affect the
        // engine already built.
        this.tracerouteEnabled = enable;
    }

    @Override
    public void engineReportDetailedState(DetailedState state) {

        // Control-server progress updates the end state, so a run that fails here records how far
        // it got.
        if(state == DetailedState.CONTROL_CONNECTING) {
            result.SpeedtestEndState = SpeedtestEndStates.ConnectingToControlServer;

            if(listener == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    listener.onTestStatusChanged(SpeedtestEngineStatus.CONNECT_CONTROL, SpeedtestEngineError.OK, defaultStatusTime);
                }
            });
        }else if(state == DetailedState.CONTROL_REQUEST) {
            result.SpeedtestEndState = SpeedtestEndStates.ConnectedToControlServer;

            if(listener == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    listener.onTestStatusChanged(SpeedtestEngineStatus.REQUEST, SpeedtestEngineError.OK, defaultStatusTime);
                }
            });
        }
    }

    @Override
    public void engineReportMessage(MessageType type, String message) {
        // Only the message type is kept, as the error reported at ERROR or at a failed END. The
        // text is dropped, and each message overwrites the previous error.
        lastError = SpeedtestHelper.toEngineError(type);
    }


    @Override
    public void engineStateChanged(final EngineState state) {
        // All engine state changes of a run are serialized on that run's result object.
        synchronized (this.result) {
            if(state == EngineState.INIT_TEST) {
                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        listener.onTestStatusChanged(SpeedtestEngineStatus.CONNECT, SpeedtestEngineError.OK, defaultStatusTime);
                    }
                });
            }else if(state == EngineState.ERROR) {
                // If the ISP lookup at start did not succeed, a cached lookup is tried again with
                // false as its last flag, where start passed true. The mobile branch also needs
                // GEOIP_MOBILE_ENABLED.
                if(result.RadioInfoOnStart.ConnectionType == ConnectionTypes.WiFi && !this.result.IspInfo.SuccessfulIspLookup) {
                    this.result.IspInfo = GeoIpHelper.getInstance().getCachedIspInfo(result.WifiInfoOnStart, false);
                }else if(InsightCore.getInsightConfig().GEOIP_MOBILE_ENABLED() && this.result.RadioInfoOnStart.ConnectionType == ConnectionTypes.Mobile && !this.result.IspInfo.SuccessfulIspLookup) {
                    this.result.IspInfo = GeoIpHelper.getInstance().getCachedMobileIspInfo(false, false);
                }

                // End snapshots for the whole run, taken the same way on ERROR and END.
                this.result.BatteryInfoOnEnd = this.batteryController.getBatteryInfo();
                this.result.LocationInfoOnEnd = this.locationController.getLastLocationInfo();
                this.result.MemoryInfoOnEnd = DeviceController.getMemoryInfo(this.context);
                this.result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.TimeInfoOnEnd = TimeServer.getTimeInfo();
                this.result.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                this.result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();

                // add traceroute list
                this.result.TraceRoute.Route = routeElements.toArray(new RouteElement[routeElements.size()]);

                // A failed run is still saved, and location updates are stopped before the
                // listener is told.
                saveResult();
                stopListening();
                listening = false;

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        listener.onTestStatusChanged(SpeedtestEngineStatus.ERROR, lastError, defaultStatusTime);
                    }
                });

            }else if(state == EngineState.END) {

                if(result.RadioInfoOnStart.ConnectionType == ConnectionTypes.WiFi && !this.result.IspInfo.SuccessfulIspLookup) {
                    this.result.IspInfo = GeoIpHelper.getInstance().getCachedIspInfo(result.WifiInfoOnStart, false);
                }else if(InsightCore.getInsightConfig().GEOIP_MOBILE_ENABLED() && this.result.RadioInfoOnStart.ConnectionType == ConnectionTypes.Mobile && !this.result.IspInfo.SuccessfulIspLookup) {
                    this.result.IspInfo = GeoIpHelper.getInstance().getCachedMobileIspInfo(false, false);
                }

                this.result.BatteryInfoOnEnd = this.batteryController.getBatteryInfo();
                this.result.LocationInfoOnEnd = this.locationController.getLastLocationInfo();
                this.result.MemoryInfoOnEnd = DeviceController.getMemoryInfo(this.context);
                this.result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
                this.result.TimeInfoOnEnd = TimeServer.getTimeInfo();
                this.result.TrafficInfoOnEnd = DeviceController.getTrafficInfo();
                this.result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();

                // add traceroute list
                this.result.TraceRoute.Route = routeElements.toArray(new RouteElement[routeElements.size()]);

                // A test error does not stop the engine from ending normally. In that case the
                // caller gets ERROR with the last error type, and SpeedtestEndState stays at the
                // last phase reached instead of Finish.
                if(!testSucceeded) {
                    if(listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                listener.onTestStatusChanged(SpeedtestEngineStatus.ERROR, lastError, defaultStatusTime);
                            }
                        });
                    }

                }else {
                    this.result.SpeedtestEndState = SpeedtestEndStates.Finish;
                    if(listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                listener.onTestStatusChanged(SpeedtestEngineStatus.END, SpeedtestEngineError.OK, defaultStatusTime);
                            }
                        });
                    }
                }

                // Both outcomes of END are saved, whether or not a test reported an error.
                saveResult();
                stopListening();
                listening = false;

            }else if(state == EngineState.ABORTED) {
                // An aborted run is not saved, unlike END and ERROR.
                stopListening();
                listening = false;

                if(listener == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        listener.onTestStatusChanged(SpeedtestEngineStatus.ABORTED, SpeedtestEngineError.OK, defaultStatusTime);
                    }
                });
            }
        }
    }

    @Override
    public void engineUpdateConfig(EngineConfig config) {
        // A control configuration with port 80 switches both transfer measurement types to HTTP,
        // replacing the TCP20000 label chosen from the configured port.
        if(config.tcpPort == 80) {
            result.DownloadTest.MeasurementType = MeasurementTypes.HTTP;
            result.UploadTest.MeasurementType = MeasurementTypes.HTTP;
        }
    }

    /**
     * This method can be used to get the speedtest result. It returns a copy of the result,
     * or the result itself if it cannot be cloned.
     *
     * @return The result of a speedtest.
     */
    public SpeedtestResult getResult() {

        try {

            return (SpeedtestResult) this.result.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If cloning fails, the live result is returned, and callbacks of a running test keep
            // changing it.
            return this.result;
        }
    }


    /**
     * @return true if the radio controller reports a data connection.
     */
    public boolean hasDataConnection() {
        return InsightCore.getRadioController().hasDataConnection();
    }

    public boolean isTracerouteTestEnabled() {
        return this.tracerouteEnabled;
    }

    @Override
    public void onPingProgress(final float percent, final int latency) {
        // ICMP progress from BandwidthTestManager goes through the same recording path as TCP ping
        // samples.
        addPingMeasurement(percent, latency);
    }

    @Override
    public void onTestStatusChanged(SpeedtestEngineStatus newStatus, SpeedtestEngineError error, long duration) {
         // PING and END map to the latency test's RUNNING and FINISHED, and ABORTED goes to the
         // engine's abort path; any other status is ignored.
         switch (newStatus) {
             case PING:
                 onTestStateChanged(TestEnum.TEST_TCPPING, TestState.RUNNING);
                 break;
             case END:
                 onTestStateChanged(TestEnum.TEST_TCPPING, TestState.FINISHED);
                 // The ICMP result's server replaces the target, and setupServers later records it
                 // as the latency server.
                 this.icmpServer = this.bandwidthTestManager.getResult().Server;

                 // The engine starts only after a successful ICMP run. Otherwise the whole
                 // speedtest restarts with TCP ping, which builds a new result and drops the ICMP
                 // latency data. After cancelSpeedtest the engine is null and neither happens.
                 if(bandwidthTestManager.getResult().Success && this.engine != null) {
                     this.engine.start();
                 }else if(this.engine != null) {
                     startSpeedtest(false);
                 }

                 break;
             case ABORTED:
                 engineStateChanged(EngineState.ABORTED);
                 break;
             default:
                 break;
         }
    }

    /**
     * Transfer progress from BandwidthTestManager is ignored; transfer data comes from the
     * engine's TCP reports.
     */
    @Override
    public void onTransferProgress(float percent, int throughput) {
    }

    @Override
    public void onTransferProgressRemote(float percent, int throughput) {
    }

    @Override
    public void onTracerouteProgress(float percent, String ip, int hop, int time) {

    }

    @Override
    public void reportPingTime(TestTCPPing ping, int icount, long duration) {
        // Example with count 4: icount 0 to 3 give 0.25, 0.5, 0.75 and 1.0, and the clamp keeps
        // any later report at 1.0.
        float percent = (icount+1) /(float)this.progressSteps;
        addPingMeasurement((percent > 1.0f) ? 1.0f : percent, duration);
    }

    @Override
    public void reportTcpEndtime(TestTCPGeneric test, long duration) {
    }

    /*----------------------------------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------SPEEDTEST ENGINE RELATED-------------------------------------------------*/
    /*----------------------------------------------------------------------------------------------------------------------*/

    @Override
    public void reportTcpLocalStats(TestTCPGeneric test, int icount, long bytes) {
        // Each local report covers one interval of transferred bytes. It advances the time base,
        // builds a point, posts progress and counts the radio type. Download and upload both
        // report here, but only download keeps the points.
        final RadioInfo radioInfo = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
        final WifiInfo wifiInfo = InsightCore.getWifiController().getWifiInfo();

        // progressCounter is read before it is incremented, so the first report is 0. With 35
        // steps, reports 1 to 36 give 0 to 1.0, and later ones are clamped.
        float percent = this.progressCounter++ / (float) this.progressSteps;
        timeOffset += this.reportingInterval;

        final MeasurementPointThroughput point = SpeedtestHelper.createThroughputPoint(bytes, this.reportingInterval, radioInfo, wifiInfo, timeOffset);

        // A rejected point skips progress and radio-type counting.
        if( point == null ) {
            return;
        }

        // download points are only kept while the progress has not passed the measure length
        if (percent > 1.0f) {
            // Download points past the measure length are dropped, and progress stays at 1.0.
            percent = 1.0f;
        } else if(test.getType() == TestEnum.TEST_TCPDOWNLOAD) {
            downloadPoints.add(point);
        }

        if (listener != null) {
            final float p = percent;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    listener.onTransferProgress(p, point.ThroughputRate);
                }
            });
        }
        // Every accepted report counts toward the current transfer phase's shares, including
        // upload reports whose points are not kept.
        sampleCount++;
        if (radioInfo.ConnectionType == ConnectionTypes.WiFi) {
            countWifi++;
        }else {
            NetworkGenerations networkGeneration = RadioController.getNetworkGeneration(radioInfo.NetworkType);

            if(radioInfo.NrState.equals("CONNECTED")) {
                networkGeneration = NetworkGenerations.Gen5;
            }

            switch (networkGeneration) {
                case Gen2:
                    count2G++;
                    break;
                case Gen3:
                    count3G++;
                    break;
                case Gen4:
                    count4G++;
                    break;
                case Gen5:
                    count5G++;
                    break;
                default:
                    unknownRatCount++;
                    break;
            }
        }
    }

    @Override
    public void reportTcpRemoteStats(TestTCPGeneric test, int icount, long timems, long totalBytes, long bytes[]) {
        // Only upload uses the server's counts, and only when there are at least two intervals.
        if(bytes != null && bytes.length >= 2 && test.getType() == TestEnum.TEST_TCPUPLOAD) {

            if(uploadSampler != null) {
                try {
                    // Joining waits until the sampler has taken all its snapshots, so both lists
                    // are complete before they are indexed. This blocks the calling thread until
                    // the sampler's run ends.
                    uploadSampler.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A local offset that shadows the field; the field's value from local reports is not
            // used for upload points.
            int timeOffset = 0;

            for(int i = 0 ; i <  bytes.length ; i++) {
                // Example with interval 200: entry i uses the snapshots at offset 200*i and gets a
                // point stamped 200*(i+1), so the first point is at 200.
                RadioInfo radioInfo = SpeedtestHelper.getRadioInfoAt(timeOffset, this.reportingInterval, this.uploadRadioInfos);
                WifiInfo wifiInfo = SpeedtestHelper.getWifiInfoAt(timeOffset, this.reportingInterval, this.uploadWifiInfos);
                timeOffset = timeOffset + this.reportingInterval;

                uploadPoints.add(SpeedtestHelper.createThroughputPoint(bytes[i], this.reportingInterval, radioInfo, wifiInfo, timeOffset));
            }

            // Upload statistics and shares close here, after all upload samples, because no later
            // registration does it.
            result.UploadTest.calculateStats(uploadPoints);
            calculateRatShares(TestEnum.TEST_TCPUPLOAD);
        }
    }

    @Override
    public void reportTcpStarttime(TestTCPGeneric test, long timems) {
    }

    @Override
    public void reportTracerouteResult(TestInterface test, TraceData.Result result) {

        RouteElement element = new RouteElement();

        element.Hop = result.hop.number;

        // Only the first reply of each hop is recorded, and a hop whose first reply is null adds
        // no element.
        TraceData.Reply reply = result.hop.replies.get(0);

        if(reply != null) {
            element.Host = reply.host;
            element.Latency = reply.latency;

            this.routeElements.add(element);
        }

    }

    /**
     * Background tests are accepted as they are; nothing is prepared for them.
     */
    public boolean runBackgroundTests(TestTask[] backgroundTests) {
        return true;
    }

    @Override
    public boolean runForegroundTests(TestTask[] foregroundTests) {
        // Servers are prepared just before the foreground tests run, from the tests in the
        // engine's slot order.
        TestInterface[] ti = new TestInterface[foregroundTests.length];

        for(int i = 0 ; i < foregroundTests.length ; i++) {
            ti[i] = foregroundTests[i].getTest();
        }

        setupServers(ti);
        return true;
    }


    /**
     * This method lets you enter a name for a questionnaire.
     *
     * @param questionnaireName
     *            String with a custom name related to the speedtest results.
     */
    public void setSpeedtestName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }

    public void startListening() {

        // Acts only during a run, after startSpeedtest has set listening.
        if(!listening) {
            return;
        }

        if (this.locationController != null) {

            String ssid = InsightCore.getWifiController().getWifiInfo().WifiSSID;

            // One specific Wi-Fi SSID selects the RailNet location mode; any other uses GPS and
            // network.
            if (ssid.equals("Telekom_ICE")) {
                this.locationController.startListening(LocationController.ProviderMode.RailNet);
            }else {
                this.locationController.startListening(LocationController.ProviderMode.GpsAndNetwork);
            }
        }

    }

    /* Samples radio and wifi info once per reporting interval while the upload test runs */
    class UploadSampler extends Thread {
        @Override
        public void run() {

            // Takes progressSteps snapshots one interval apart, so 35 × 200 covers the 7000
            // measure length. An interrupt only cuts that wait short, and the loop continues.
            for( int i = 0 ; i < progressSteps ; i++ ) {
                uploadRadioInfos.add(InsightCore.getRadioController().getRadioInfoForDefaultDataSim());
                uploadWifiInfos.add(InsightCore.getWifiController().getWifiInfo());

                try {
                    Thread.sleep(reportingInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private UploadSampler uploadSampler;

    public void startSpeedtest() {
        // The choice between ICMP and TCP ping comes from the configuration.
        startSpeedtest(InsightCore.getInsightConfig().P3ST_USE_ICMP_PING());
    }

    public void startSpeedtest(boolean useIcmpPing) {
        // Download and upload both use the configured socket count.
        final int tcpsockets = InsightCore.getInsightConfig().P3ST_NUMBER_OF_SOCKETS();
        this.icmpServer = InsightCore.getInsightConfig().P3ST_ICMP_SERVER();
        this.useIcmpPing = useIcmpPing;

        //create tests
        final TestTCPPing ping_request = new TestTCPPing();
        // Four pings. ICMP waits 200 between them and TCP waits 50, so totalDuration becomes 800
        // or 200.
        ping_request.count = 4;
        if(useIcmpPing) {
            ping_request.sleep = 200;
        }else ping_request.sleep = 50;

        final TestTCPDownload downloader = new TestTCPDownload();
        downloader.testSockets = tcpsockets;
        // Thirty-five reports of 200 each fill the 7000 measure length; SETUP_SOCKETS derives the
        // step count from these two values.
        downloader.measureLength = 7000;
        downloader.reportingInterval = 200;

        final TestTCPUpload uploader = new TestTCPUpload();
        uploader.testSockets = tcpsockets;
        uploader.measureLength = 7000;
        uploader.reportingInterval = 200;

        //check if servers were set
        if(pingServer != null) {
            // Custom servers replace a test's server only when they are set; otherwise each test
            // keeps the server it was built with.
            ping_request.server = pingServer;
        }
        if(uploadServer != null) {
            uploader.server = uploadServer;
        }
        if(downloadServer != null) {
            downloader.server = downloadServer;
        }

        TestInterface[] ti;

        // Traceroute puts ping, download, upload and traceroute in this order. createEngine moves
        // traceroute to the background and places the ping test as the first foreground slot.
        // With ICMP the ping runs outside the engine, so only download, upload and traceroute go in.
        if(this.tracerouteEnabled && useIcmpPing) {
            ti = new TestInterface[3];
            ti[0] = downloader;
            ti[1] = uploader;
            ti[2] = new TestTraceroute();
        }else if(this.tracerouteEnabled) {
            ti = new TestInterface[4];
            ti[0] = ping_request;
            ti[1] = downloader;
            ti[2] = uploader;
            ti[3] = new TestTraceroute();
        }else if(useIcmpPing) {
            ti = new TestInterface[2];
            ti[0] = downloader;
            ti[1] = uploader;
        }else {
            ti = new TestInterface[3];
            ti[0] = ping_request;
            ti[1] = downloader;
            ti[2] = uploader;
        }

        this.pingTest = ping_request;
        this.downloadTest = downloader;
        this.uploadTest = uploader;

        // objects for speedtest results
        downloadPoints = new ArrayList<>();
        // Every list, counter and flag of the previous run is reset, because the callbacks only
        // append and increment.
        latencyPoints = new ArrayList<>();
        uploadPoints = new ArrayList<>();
        routeElements = new ArrayList<>();

        uploadRadioInfos = new ArrayList<>();
        uploadWifiInfos = new ArrayList<>();
        testSucceeded = true;
        firstSample = true;

        timeOffset = 0;

        sampleCount = 0;
        unknownRatCount = 0;
        count2G = 0;
        count3G = 0;
        count4G = 0;
        count5G = 0;
        countWifi = 0;

        // Ping phase parameters are set here, before any ping sample, because the ping test has no
        // SETUP_SOCKETS step.
        totalDuration = ((TestTCPPing)this.pingTest).count * ((TestTCPPing)this.pingTest).sleep;
        this.progressSteps = ((TestTCPPing)this.pingTest).count;
        this.pingSleep = ((TestTCPPing)this.pingTest).sleep;

        // The clamps keep the duration positive and keep reportPingTime from dividing by zero if
        // count is 0.
        if(totalDuration < 1) {
            totalDuration = 1;
        }

        if(progressSteps < 1) {
            progressSteps = 1;
        }

        // initialize the questionAnswers list that we can use during the speedtest
        this.questionAnswers = new ArrayList<>();

        // listening must be true before startListening, which otherwise does nothing.
        this.listening = true;
        this.startListening();

        // start building the result object
        this.result = new SpeedtestResult(this.projectId, this.networkInfoProvider.getInfo());

        // set initial properties for result object
        this.result.TimeInfoOnStart = TimeServer.getTimeInfo();
        this.result.TestTimestamp = this.result.TimeInfoOnStart.TimestampTableau;
        this.result.DeviceInfo = DeviceController.getDeviceInfo(this.context);
        this.result.StorageInfo = DeviceController.getStorageInfo(this.context);
        this.result.BatteryInfoOnStart = this.batteryController.getBatteryInfo();
        this.result.LocationInfoOnStart = this.locationController.getLastLocationInfo();
        this.result.MemoryInfoOnStart = DeviceController.getMemoryInfo(this.context);
        this.result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfoForDefaultDataSim();
        this.result.TrafficInfoOnStart = DeviceController.getTrafficInfo();
        this.result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();

        // The ISP lookup at start passes true flags; END and ERROR retry with false flags when
        // this lookup did not succeed.
        if(result.RadioInfoOnStart.ConnectionType == ConnectionTypes.WiFi) {
            this.result.IspInfo = GeoIpHelper.getInstance().getCachedIspInfo(result.WifiInfoOnStart, true);
        }else if(InsightCore.getInsightConfig().GEOIP_MOBILE_ENABLED() && this.result.RadioInfoOnStart.ConnectionType == ConnectionTypes.Mobile) {
            this.result.IspInfo = GeoIpHelper.getInstance().getCachedMobileIspInfo(true, true);
        }

        MeasurementTypes measurementType = MeasurementTypes.HTTP;

        // Port 20000 labels the transfers TCP20000, and any other port labels them HTTP;
        // engineUpdateConfig may still switch them to HTTP for port 80.
        if(InsightCore.getInsightConfig().P3ST_CUSTOM_TCP_PORT() == 20000) {
            measurementType = MeasurementTypes.TCP20000;
        }

        this.result.DownloadTest.MeasurementType = measurementType;
        this.result.UploadTest.MeasurementType = measurementType;

        if(useIcmpPing) {
            this.result.LatencyTest.MeasurementType = MeasurementTypes.IPING;
        }else this.result.LatencyTest.MeasurementType = MeasurementTypes.TPING;


        // The end state starts at control connection, so a run that gets no further is saved with
        // that state.
        this.result.SpeedtestEndState = SpeedtestEndStates.ConnectingToControlServer;

        // The engine exists before the ICMP ping starts, so the ping's END handler can start it
        // and cancelSpeedtest can clear it.
        this.engine = this.createEngine(ti, this);

        if(useIcmpPing) {
            // With ICMP, the engine waits until the ping reports END.
            this.startIcmpPing(ping_request);
        }else if (this.engine != null) {
            this.engine.start();
        }

    }

    public void stopListening() {
        if (this.locationController != null) {
            this.locationController.stopListening();
        }
    }

    @Override
    public void testReportError(TestInterface test, MessageType etype, String message) {
        // A test error does not stop the run; it is reported when the engine ends.
        lastError = SpeedtestHelper.toEngineError(etype);
        testSucceeded = false;
    }

    @Override
    public void testReportState(TestInterface test, TestState state) {
        // Engine test states go through the same handler as the ICMP path.
        onTestStateChanged(test.getType(), state);
    }

    /*--------------------------------------------------------------------------------------------------------------*/
    /*-----------------------------------------------SERVER UPDATE CALLS--------------------------------------------*/
    /*--------------------------------------------------------------------------------------------------------------*/

    public void updateControlServer(String controlServer) {
        // Null or empty makes createEngine and setupServers use the configured control server.
        this.controlServer = controlServer;
    }

    /**
     * This method enables the developer to set the addresses (domain or ip as
     * string) of the servers for the ping, download and upload tests.
     * Null or empty arrays leave the respective server unchanged.
     *
     * @param ping_servers
     *            Addresses of the server for the ping test.
     * @param download_servers
     *            Addresses of the server for the download test.
     * @param upload_servers
     *            Addresses of the server for the upload test.
     */
    public void updateSpeedTestServer(String ping_servers[], String download_servers[], String upload_servers[]) {

        // Each non-empty list replaces the server of its test and stays set for later runs; this
        // method cannot reset a server back to its default.
        if(ping_servers != null && ping_servers.length > 0) {
            pingServer = new TestServer();
            pingServer.ips = ping_servers;
        }
        if(download_servers != null && download_servers.length > 0) {
            downloadServer = new TestServer();
            downloadServer.ips = download_servers;
        }
        if(upload_servers != null && upload_servers.length > 0) {
            uploadServer = new TestServer();
            uploadServer.ips = upload_servers;
        }
    }
}
