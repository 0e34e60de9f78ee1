/*
 * Serves the app's rentenia.png from a local HTTP server and checks the loader's whole path. The
 * first call returns null, the callback runs on the main looper with the caller's ImageView, and
 * the next call returns the held bitmap at once.
 */
package com.rentenia.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.rentenia.makelaugh.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AsyncBitmapLoaderIVTest {
	Bitmap loaded;
	ImageView loadedInto;

	@Test
	public void loadsOffTheMainThreadThenHoldsTheBitmap() throws Exception {
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/rentenia.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context on "/" answers every path with the same PNG, so /thumb.png is just a name.
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png";
			ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
			AsyncBitmapLoaderIV loader = new AsyncBitmapLoaderIV();
			AsyncBitmapLoaderIV.ImageCallBack callBack = new AsyncBitmapLoaderIV.ImageCallBack() {
				@Override
				public void imageLoad(ImageView view, Bitmap bitmap) {
					// Fails if the callback ran on the loader's background thread instead of
					// through handler.
					assertSame(Looper.getMainLooper(), Looper.myLooper());
					loadedInto = view;
					loaded = bitmap;
				}
			};

			assertNull(loader.loadBitmap(imageView, url, callBack));
			TestSupport.runMainLooperUntil(() -> loaded != null);

			assertNotNull(loaded);
			assertSame(imageView, loadedInto);
			// The width ties the decoded bitmap to the served file.
			assertEquals(48, loaded.getWidth());
			// The same instance shows that the cache-hit path returned it without a new load.
			assertSame(loaded, loader.loadBitmap(imageView, url, callBack));
		} finally {
			server.stop(0);
		}
	}
}
