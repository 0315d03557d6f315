/*
 * Describes a TCP download test bounded by payloadsize rather than by time, typed
 * TEST_TCPDOWNLOAD_SIZE with isUpload false; toString prints the payload size and inherited
 * parameters.
 */
package com.alvonia.insight.speedtest.common.test;

public class TestTCPDownloadFixedSize extends TestTCPGenericFixedSize {

	@Override
	public TestEnum getTestType() {
		return TestEnum.TEST_TCPDOWNLOAD_SIZE;
	}

	@Override
	public boolean isUpload() {
		return false;
	}

	@Override
	public String toString() {
		return "TestTCPDownloadFixedSize [payloadsize=" + payloadsize
				+ ", server=" + server + ", uuid=" + uuid + ", sign=" + sign
				+ ", testSockets=" + testSockets + ", reportingInterval="
				+ reportingInterval + "]";
	}
}
