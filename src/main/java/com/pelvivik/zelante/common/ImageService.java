package com.pelvivik.zelante.common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.pelvivik.zelante.http.HttpUtility;

/**
 * Reads a picture over a plain GET; null when the server does not answer 200.
 */
public class ImageService {

	public static byte[] getImage(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return HttpUtility.read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
