/*
 * Holds the settings shared by the TCP throughput tests; subclasses supply the test type and the
 * direction.
 */
package com.alvonia.insight.speedtest.common.test;

import com.alvonia.insight.speedtest.common.Signature;

public abstract class TestTCPGeneric implements TestInterface {
	public TestServer server;
	public String uuid;
	public Signature sign;

	public int testSockets = 3;
	public long reportingInterval = 1000;

	@Override
	public TestServer getServer() {
		return server;
	}
	
	/**
	 * Each concrete test fixes the direction: the upload variants return true, the download ones
	 * false.
	 */
	public abstract boolean isUpload();

}
