/*
 * Asks an NTP server for the time over UDP. requestTime blocks for one reply and, on success,
 * stores it as Unix milliseconds for getNtpTime, which otherwise keeps the previous value (0
 * before any success).
 */
package com.alvonia.insight.timeserver;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class NtpClient {

	private static final String TAG = "a";
	private long ntpTimeMillis;

	/**
	 * Java bytes are signed, so any byte with the top bit set is mapped back into 0..255 (0xFF,
	 * read as -1, becomes 128 + 127 = 255) before the four bytes are joined big-endian.
	 */
	private long readUnsignedInt(byte[] buffer, int offset) {
		int b0 = buffer[offset];
		int b1 = buffer[(offset + 1)];
		int b2 = buffer[(offset + 2)];
		int b3 = buffer[(offset + 3)];
		if ((b0 & 0x80) == 128)
			b0 = 128 + (b0 & 0x7F);
		if ((b1 & 0x80) == 128)
			b1 = 128 + (b1 & 0x7F);
		if ((b2 & 0x80) == 128)
			b2 = 128 + (b2 & 0x7F);
		if ((b3 & 0x80) == 128)
			b3 = 128 + (b3 & 0x7F);
		return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
	}

	/**
	 * Shifts seconds from the 1900 NTP epoch to the 1970 Unix epoch and adds the 32-bit fraction
	 * scaled to milliseconds; a fraction of 2147483648 adds 500.
	 */
	private long readTimestampMillis(byte[] buffer, int offset) {
		return 1000L
				* (readUnsignedInt(buffer, offset) - 2208988800L)
				+ 1000L * readUnsignedInt(buffer, offset + 4)
				/ 4294967296L;
	}

	private void clearTimestamp(byte[] buffer, int offset) {
		for (int i = offset;; i++) {
			if (i >= offset + 8)
				return;
			buffer[i] = 0;
		}
	}

	public long getNtpTime() {
		return this.ntpTimeMillis;
	}

	public boolean requestTime(String host, int timeoutMillis) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeoutMillis);

			InetAddress ntpTargetAddress = InetAddress.getByName(host);
			byte[] buffer = new byte[48];
			DatagramPacket sendPacket = new DatagramPacket(buffer,
					buffer.length, ntpTargetAddress, 123);
			buffer[0] = 0x1b;
			clearTimestamp(buffer, 40);

			// One buffer serves both request and reply, so the reply overwrites the request;
			// offset 32 then holds the server's receive timestamp.
			DatagramPacket receivePacket = new DatagramPacket(buffer,
					buffer.length);

			socket.send(sendPacket);
			socket.receive(receivePacket);
			socket.close();

			this.ntpTimeMillis = readTimestampMillis(buffer, 32);

			return true;
		} catch (Exception e) {
			Log.d(TAG, "request time failed: " + e);
			return false;
		} finally {
			if (socket != null)
				socket.close();
		}
	}
}
