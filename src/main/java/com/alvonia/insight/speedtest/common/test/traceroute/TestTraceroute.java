/*
 * Holds the parameters of a traceroute test toward server. It reports TEST_TRACEROUTE as its type
 * and exposes server through getServer, and its public fields are set directly, starting at the
 * defaults below unless a caller overrides them.
 */
package com.alvonia.insight.speedtest.common.test.traceroute;

import com.alvonia.insight.speedtest.common.Signature;
import com.alvonia.insight.speedtest.common.test.TestEnum;
import com.alvonia.insight.speedtest.common.test.TestInterface;
import com.alvonia.insight.speedtest.common.test.TestServer;

public class TestTraceroute implements TestInterface {
	public TestServer server;
	public String uuid;
	public Signature sign;
	

	public int timeout = -1;
	public int timeoutPerProbe = 5000;
	public int queries = 3;
	public int maxHops = 30;
	
	
	@Override
	public TestEnum getTestType() {
		return TestEnum.TEST_TRACEROUTE;
	}

	@Override
	public TestServer getServer() {
		return server;
	}
	
	

}
