/*
 * Describes a fixed-duration TCP download test: it reports TEST_TCPDOWNLOAD with isUpload false,
 * and toString lists measureLength plus the inherited server and socket settings.
 */
package com.alvonia.insight.speedtest.common.test;

public class TestTCPDownload extends TestTCPGenericFixedDuration {

	@Override
	public TestEnum getTestType() {
		return TestEnum.TEST_TCPDOWNLOAD;
	}
	
	@Override
	public boolean isUpload() {
		return false;
	}

	@Override
	public String toString() {
		return "TestTCPDownload [measureLength=" + measureLength + ", server="
				+ server + ", uuid=" + uuid + ", sign=" + sign
				+ ", testSockets=" + testSockets + ", reportingInterval="
				+ reportingInterval + "]";
	}
	
	
}
