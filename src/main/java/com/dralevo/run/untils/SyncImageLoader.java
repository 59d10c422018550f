/*
 * Downloads images on daemon threads, one per request, and reports each result to its listener on
 * the main thread through a Handler. Decoded bitmaps are kept in a map keyed by URL, so a later
 * request for the same URL skips the network. While lock() is in effect, loadImage queues requests
 * instead of starting them. unlock() drains that queue and starts only the requests whose position
 * lies within the last setLoadLimit range, dropping the rest.
 */
package com.dralevo.run.untils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 异步加载网络图片：图片在后台线程下载，回调在主线程执行。
 * 列表滚动时 lock() 暂停加载，unlock() 时只加载 setLoadLimit 给出的可见范围内的请求。
 */
public class SyncImageLoader {

	public interface OnImageLoadListener {
		public void onImageLoad(Integer position, Drawable drawable);

		public void onError(Integer position);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Grows with each URL that decodes, and the shown code never removes entries. It is guarded by
	 * its own monitor, not by this.
	 */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
	private boolean locked = false;
	private int startLimit = 0;
	private int endLimit = Integer.MAX_VALUE;

	public void loadImage(Integer position, String imageUrl, OnImageLoadListener listener) {
		synchronized (this) {
			if (locked) {
				// 锁定期间的请求先记下，解锁时再按可见范围决定是否加载
				waiting.add(new Object[] { position, imageUrl, listener });
				return;
			}
		}
		start(position, imageUrl, listener);
	}

	public synchronized void lock() {
		locked = true;
	}

	public void unlock() {
		ArrayList<Object[]> list;
		synchronized (this) {
			locked = false;
			// Copies and clears the queue under the lock, then starts the threads outside it.
			list = new ArrayList<Object[]>(waiting);
			waiting.clear();
		}
		for (Object[] r : list) {
			Integer position = (Integer) r[0];
			// Both bounds are inclusive. With setLoadLimit(3, 8), positions 3 and 8 load, while 2
			// and 9 are dropped and never retried here.
			if (position >= startLimit && position <= endLimit) {
				start(position, (String) r[1], (OnImageLoadListener) r[2]);
			}
		}
	}

	public synchronized void setLoadLimit(int start, int end) {
		startLimit = start;
		endLimit = end;
	}

	private void start(final Integer position, final String imageUrl, final OnImageLoadListener listener) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							listener.onError(position);
						} else {
							listener.onImageLoad(position, new BitmapDrawable(bitmap));
						}
					}
				});
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private Bitmap load(String imageUrl) {
		// A null or empty URL, a failed download and undecodable data all give null, which the
		// posted callback turns into onError.
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		synchronized (cache) {
			if (cache.containsKey(imageUrl)) {
				return cache.get(imageUrl);
			}
		}
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(imageUrl, bitmap);
			}
		}
		return bitmap;
	}
}
