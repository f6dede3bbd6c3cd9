/*
 * Holds one response: the status and headers are set when it is built, and the body bytes from
 * each write call are joined into one array by getData.
 */
package org.android.agoo.net.channel.spdy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

class ResponseData {
	private ByteArrayOutputStream buffer;
	private int statusCode;
	private Map<String, String> header;
	final SpdyClient client;

	public ResponseData(SpdyClient client, int statusCode,
			Map<String, String> header) {
		this.client = client;
		this.buffer = null;
		this.statusCode = statusCode;
		this.header = header;
		this.buffer = new ByteArrayOutputStream();
	}

	public void write(byte[] data) throws IOException {
		this.buffer.write(data);
	}

	public byte[] getData() {
		// Stays null if toByteArray throws, because the catch swallows the error.
		byte[] data = null;
		try {
			data = this.buffer.toByteArray();
		} catch (Throwable e) {
		}
		return data;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public Map<String, String> getHeaders() {
		return this.header;
	}
}
