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
		int slash = address.indexOf('/');
		int mark = address.indexOf('?');
		// The multi-argument URI constructor percent-encodes, as UTF-8, what can't stand raw in a
		// URL, such as 搞笑 or a space.
		URI uri = new URI("http", address.substring(0, slash),
				mark < 0 ? address.substring(slash) : address.substring(slash, mark),
				mark < 0 ? null : address.substring(mark + 1), null);
		HttpURLConnection conn = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
