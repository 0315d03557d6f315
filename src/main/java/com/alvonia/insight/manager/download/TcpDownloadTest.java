/*
 * Runs a multi-connection download throughput test. The main thread starts one DownloadWorker per
 * URL and joins them all. Each worker opens its HTTP connection and waits until every worker has
 * received a 200 response. The first worker past that barrier records testStartTime and starts the
 * IntervalTimer, which sums the workers' byte counters at each interval boundary and reports the
 * deltas. The last reader to finish sets finished and joins the timer. The shared flags aborted
 * and failed decide the final engine state reported by run.
 */
package com.alvonia.insight.manager.download;

import android.os.SystemClock;
import android.util.Log;

import speedtest.engine.core.ErrorCode;
import speedtest.engine.core.TestListener;
import speedtest.engine.core.state.EngineState;
import speedtest.engine.core.state.TestState;
import speedtest.engine.core.test.report.TestReporter;

import com.alvonia.insight.speedtest.common.test.TestEnum;
import com.alvonia.insight.speedtest.common.test.TestTCPGeneric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

/** Downloads from several URLs in parallel and reports the received bytes per interval. */
public class TcpDownloadTest extends Thread {

	private static final String TAG = TcpDownloadTest.class.getSimpleName();

	private TestReporter reporter;

	private TestListener listener;

	/**
	 * Set from another thread by abort(), so it is volatile; workers check it at the barrier and
	 * between reads.
	 */
	private volatile boolean aborted;
	/**
	 * Set by any worker on error; the other workers stop waiting or reading when they see it.
	 */
	private boolean failed;

	/** URLs to download from, one connection each */
	private String urls[];
	/** Reporting interval, in ms */
	private int intervalMs;
	/** Connect and read timeout, in ms */
	private int timeoutMs;
	/** Test duration, in ms */
	private int durationMs;

	private long startTime;

	/**
	 * Counts workers that got HTTP 200 and have not yet finished reading.
	 */
	private volatile int activeConnections;

	/**
	 * Base for both the interval deadlines and each worker's duration check.
	 */
	private long testStartTime = 0;
	/**
	 * Index of the next interval to report; only the timer thread advances it.
	 */
	private int intervalIndex;
	/** Byte total at the last reported interval */
	private long lastReportedBytes;
	/**
	 * Ends the timer loop early once the last worker has stopped reading.
	 */
	private boolean finished = false;

	private final Object countLock = new Object();
	private final Object workerLock = new Object();

	private IntervalTimer timer;

	private ArrayList<DownloadWorker> workers;

	public TcpDownloadTest(String[] urls, int durationMs, int intervalMs, int timeoutMs, TestListener listener,
			TestReporter reporter) {

		this.urls = urls;
		this.timeoutMs = timeoutMs;
		this.intervalMs = intervalMs;
		this.listener = listener;
		this.reporter = reporter;
		this.durationMs = durationMs;
		this.timer = new IntervalTimer();
	}

	/** Returns error code from a general exception */
	private ErrorCode toErrorCode(Exception e) {
		ErrorCode eCode = ErrorCode.UNEXPECTED_ERROR;
		if (e instanceof IOException) {
			eCode = ErrorCode.IOEXCEPTION;
			if (e instanceof UnknownHostException) {
				eCode = ErrorCode.UNKNOWN_HOST;
			}
		}
		else if (e instanceof IllegalArgumentException) {
			eCode = ErrorCode.INVALID_PARAMETER;
		}
		return eCode;
	}

	/**
	 * Turns running totals into per-interval amounts, e.g. totals 5000 then 12000 give deltas 5000
	 * and 7000.
	 */
	private void reportInterval(int intervalIndex, long timestamp, long bytes) {

		// bytes received since the previous interval
		long bytesDelta = bytes - lastReportedBytes;

		lastReportedBytes = bytes;

		reporter.reportTcpLocalStats(new TcpDownloadTestInfo(), intervalIndex, bytesDelta);
	}

	/**
	 * Descriptor attached to every report so the reporter files it as a TCP download, not an
	 * upload.
	 */
	private static class TcpDownloadTestInfo extends TestTCPGeneric {

		@Override
		public boolean isUpload() {
			return false;
		}

		@Override
		public TestEnum getTestType() {
			return TestEnum.TEST_TCPDOWNLOAD;
		}
	}

	/**
	 * Only a worker starts this thread, after every connection is up, so the workers list is
	 * complete when it is iterated.
	 */
	private class IntervalTimer extends Thread {
		private boolean started;

		void setStarted(boolean started) {
			this.started = started;
		}

		boolean getStarted() {
			return started;
		}

		@Override
		public void run() {
			started = true;

			reporter.testReportState(new TcpDownloadTestInfo(), TestState.RUNNING);

			reporter.reportTcpStarttime(new TcpDownloadTestInfo(), System.currentTimeMillis());

			// For example, a duration of 10000 ms with a 3000 ms interval gives ceil(3.33) = 4
			// intervals.
			int intervalCount = (int) Math.ceil(((double) durationMs / (double) intervalMs));

			while (!finished && intervalIndex < intervalCount) {
				// Sleeps to an absolute deadline, index+1 intervals after the start, so time spent
				// reporting does not add drift; a late wake-up sleeps 0.
				long sleepTime = testStartTime + intervalMs * (intervalIndex + 1) - SystemClock.elapsedRealtime();

				if (sleepTime < 0) {
					sleepTime = 0;
				}

				try {
					Thread.sleep(sleepTime);
				}
				catch(InterruptedException e) {
					e.printStackTrace();
				}

				long bytesTotal = 0;
				for (DownloadWorker worker : workers) {
					bytesTotal += worker.getBytesRead();
				}

				reportInterval(intervalIndex, SystemClock.elapsedRealtime(), bytesTotal);

				intervalIndex++;
			}
		}
	}

	/**
	 * bytesRead is volatile because the timer thread reads it while this thread adds to it.
	 */
	private class DownloadWorker extends Thread {

		private String url;

		private volatile long bytesRead;

		DownloadWorker(String url) {
			this.url = url;
		}

		private long getBytesRead() {
			return bytesRead;
		}

		@Override
		public void run() {
			HttpURLConnection con = null;
			InputStream input = null;
			int response = 0;

			try {
				try {
					con = (HttpURLConnection) new URL(url).openConnection();
					con.setConnectTimeout(timeoutMs);
					con.setReadTimeout(timeoutMs);
					response = con.getResponseCode();
				}
				catch (Exception e) {
					e.printStackTrace();

					failed = true;

					ErrorCode eCode = toErrorCode(e);
					reporter.testReportError(new TcpDownloadTestInfo(), eCode, e.getMessage());
				}

				// a failed connection leaves the response code at 0 and is reported below as well
				if (response != HttpURLConnection.HTTP_OK) {
					String errMessage = "HTTP connection failed. Error code: " + response;
					Log.e(TAG, errMessage);

					failed = true;

					reporter.testReportError(new TcpDownloadTestInfo(), ErrorCode.CONNECTION_REFUSED, errMessage);

					return;
				}

				// Only connections that answered 200 are counted toward the barrier.
				synchronized (countLock) {
					activeConnections++;
				}

				synchronized (workerLock) {
					// Polls every 100 ms until all urls.length workers have connected.
					while (activeConnections < urls.length) {
						// wait until all connections are established
						if (failed || aborted) {
							return;
						}

						Thread.sleep(100);
					}
				}

				if (failed || aborted) {
					return;
				}

				// Checking and setting started under countLock lets only one worker start the
				// timer; starting a Thread twice would throw IllegalThreadStateException.
				synchronized (countLock) {
					if (!timer.getStarted()) {
						// the first worker sets the start time before it gets to read
						testStartTime = SystemClock.elapsedRealtime();
						startTime = testStartTime;
						// start the timer once all connections are established
						timer.setStarted(true);
						timer.start();
					}
				}

				byte[] buffer = new byte[20 * 1024];
				input = con.getInputStream();

				while (true) {
					int bytes = input.read(buffer);
					if (bytes == -1) {
						break;
					}
					else if (aborted || failed) {
						break;
					}
					bytesRead += bytes;
					// test only for as long as it should
					if (SystemClock.elapsedRealtime() - testStartTime >= durationMs) {
						break;
					}
				}

				synchronized (workerLock) {
					activeConnections--;

					// The worker that brings the count to zero is the last one reading.
					if (activeConnections == 0) {
						finished = true;
						reporter.reportTcpEndtime(new TcpDownloadTestInfo(), System.currentTimeMillis());
						try {
							// let the timer report its last intervals first
							timer.join();
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();

				failed = true;

				ErrorCode eCode = toErrorCode(e);
				reporter.testReportError(new TcpDownloadTestInfo(), eCode, e.getMessage());

				reporter.reportTcpEndtime(new TcpDownloadTestInfo(), System.currentTimeMillis());
			}
			finally {
				if (input != null) {
					try {
						input.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (con != null) {
					con.disconnect();
				}
			}
		}
	}

	/**
	 * Only sets the flag; workers react at the barrier or after their next read returns.
	 */
	public void abort() {
		this.aborted = true;
	}

	@Override
	public void run() {
		reporter.testReportState(new TcpDownloadTestInfo(), TestState.CONNECT);

		reporter.testReportState(new TcpDownloadTestInfo(), TestState.REGISTER);

		reporter.testReportState(new TcpDownloadTestInfo(), TestState.SETUP_SOCKETS);

		workers = new ArrayList<>();

		for (String url : urls) {
			DownloadWorker downloadWorker = new DownloadWorker(url);
			workers.add(downloadWorker);
			downloadWorker.start();
		}

		for (Thread worker : workers) {
			try {
				worker.join();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The test has terminated

		if (!failed && !aborted) {

			reporter.testReportState(new TcpDownloadTestInfo(), TestState.FINISHED);
		}

		// An abort takes precedence over a failure when choosing the final engine state.
		if (aborted) {
			listener.engineStateChanged(EngineState.ABORTED);
		}
		else if (failed) {
			listener.engineStateChanged(EngineState.ERROR);
		}
		else {
			listener.engineStateChanged(EngineState.END);
		}

		finished = true;
	}
}
