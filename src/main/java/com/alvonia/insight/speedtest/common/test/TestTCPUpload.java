/*
 * Describes a fixed-duration TCP upload test: typed TEST_TCPUPLOAD with isUpload true, and
 * toString reports measureLength plus the inherited server, socket and interval settings.
 */
package com.alvonia.insight.speedtest.common.test;

public class TestTCPUpload extends TestTCPGenericFixedDuration {

	@Override
	public TestEnum getTestType() {
		return TestEnum.TEST_TCPUPLOAD;
	}
	
	@Override
	public boolean isUpload() {
		return true;
	}

	@Override
	public String toString() {
		return "TestTCPUpload [measureLength=" + measureLength + ", server="
				+ server + ", uuid=" + uuid + ", sign=" + sign
				+ ", testSockets=" + testSockets + ", reportingInterval="
				+ reportingInterval + "]";
	}
	
	
}
