/*
 * Describes a TCP upload test bounded by payloadsize, typed TEST_TCPUPLOAD_SIZE with isUpload
 * true; toString prints the payload size and the inherited parameters.
 */
package com.alvonia.insight.speedtest.common.test;

public class TestTCPUploadFixedSize extends TestTCPGenericFixedSize {

	@Override
	public TestEnum getTestType() {
		return TestEnum.TEST_TCPUPLOAD_SIZE;
	}
	
	@Override
	public boolean isUpload() {
		return true;
	}

	@Override
	public String toString() {
		return "TestTCPUploadFixedSize [payloadsize=" + payloadsize
				+ ", server=" + server + ", uuid=" + uuid + ", sign=" + sign
				+ ", testSockets=" + testSockets + ", reportingInterval="
				+ reportingInterval + "]";
	}

}
