/*
 * Holds the parameters of a TCP ping test toward server, typed TEST_TCPPING; count and sleep start
 * at 10 and 100 unless the caller sets them.
 */
package com.alvonia.insight.speedtest.common.test;

import com.alvonia.insight.speedtest.common.Signature;

public class TestTCPPing implements TestInterface {
	public TestServer server;
	public String uuid;
	public Signature sign;
	public int count = 10;
	public int sleep = 100;

	@Override
	public TestEnum getTestType() {
		return TestEnum.TEST_TCPPING;
	}

	@Override
	public TestServer getServer() {
		return server;
	}

}
