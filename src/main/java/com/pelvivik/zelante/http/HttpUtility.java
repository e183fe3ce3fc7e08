/*
 * Sends one JSON request over HttpURLConnection and returns the reply as a UTF-8 string. openUrl
 * throws on any status but 200 and always disconnects. read() drains a stream into a byte array
 * and also serves raw picture downloads.
 */
package com.pelvivik.zelante.http;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the request JSON as the UTF-8 body to the url and returns the reply body.
 */
public class HttpUtility {

	/**
	 * The same limit in milliseconds is used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	public String openUrl(Context context, String url, String method, JSONObject json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (json != null) {
				byte[] body = json.toString().getBytes("UTF-8");
				conn.setDoOutput(true);
				// Fixed-length streaming sends the exact byte count as Content-Length without
				// buffering the body. It must be set before getOutputStream.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// The message carries the status, for example "HTTP 500".
				throw new Exception("HTTP " + code);
			}
			return new String(read(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
