/*
 * Fetches images by URL with one new thread per cache miss and keeps one bitmap per URL string. A
 * hit returns at once. On a miss the thread decodes the stream and posts to handler, so the map
 * write and then the ImageCallBack both happen on the main thread.
 */
package com.rentenia.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by url off the main thread and keeps each one it has loaded. The held bitmaps are
 * only read and written on the main thread.
 */
public class AsyncBitmapLoaderIV {
	private Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * Returns the bitmap already held for imageURL, else null; then loads it on a new thread and
	 * hands it to imageCallBack on the main thread. A failed load keeps nothing and calls nothing.
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		// Two calls for one URL before the first load finishes both miss and start two threads;
		// the later put replaces the earlier bitmap.
		if (imageCache.containsKey(imageURL)) {
			return imageCache.get(imageURL);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap;
				try (InputStream in = new URL(imageURL).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// decodeStream gives null for data it cannot decode; nothing is cached, so a later
				// call for that URL tries again.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						imageCache.put(imageURL, bitmap);
						imageCallBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}).start();
		return null;
	}
}
