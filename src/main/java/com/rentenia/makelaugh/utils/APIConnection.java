/*
 * Sends one GET on the calling thread, always over plain http, and returns the whole body as UTF-8
 * text; any failure reaches the caller as an exception.
 */
package com.rentenia.makelaugh.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP GET for the addresses APIResult builds, which come without a scheme.
 */
public class APIConnection {

	public String get(String address) throws Exception {
		// toASCIIString percent-encodes, as UTF-8, text such as 搞笑 and keeps the %XX that
		// APIResult's URLEncoder has already written.
		URI uri = new URI("http://" + address);
		HttpURLConnection conn = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			// Runs even when reading throws, so the connection is released on every path.
			conn.disconnect();
		}
	}
}
