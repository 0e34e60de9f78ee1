/*
 * Shared test helpers. One sends all plain-HTTP traffic to the echoing video-site stub; the other
 * pumps Robolectric's main looper so that posts from background threads run on the test thread.
 */
package com.rentenia.makelaugh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import videosite.VideoSiteStub;

public class TestSupport {

	/** Starts the video site's stand-in on a free port and points the JVM's http proxy at it. */
	public static HttpServer startVideoSite() throws Exception {
		HttpServer server = VideoSiteStub.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Runs the main looper's messages until done holds, as background threads post them. */
	public static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds; when time runs out it returns quietly
		// and the caller's assertions report the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
