/*
 * Loads images into ImageViews through one LRU cache shared by all instances, keyed by the url
 * plus "#round" for rounded copies, so both forms of one url are cached separately. A miss
 * downloads on ThreadPool, rounds if asked, caches, then posts to the main thread.
 */
package com.rallemex.analyzer_hd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像加载：先查内存缓存，没有就在线程池里下载，下载完显示到 ImageView。
 * ImageView 的 tag 记着它要显示的地址，复用的格子不会显示旧地址的图片。
 */
public class ImageLoader {

	private static final float ROUND_PIXELS = 100f;
	// 所有 ImageLoader 共用的缓存，最多 4MB
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizes are bitmap bytes, so the 4MB limit counts memory rather than entries.
			return value.getRowBytes() * value.getHeight();
		}
	};
	private Handler handler = new Handler(Looper.getMainLooper());

	// 下载不依赖 context，构造参数与调用处保持一致
	public ImageLoader(Context context) {
	}

	/**
	 * round 为 true 时显示圆角图片
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean round) {
		final String key = url + (round ? "#round" : "");
		// The tag is set before the cache lookup, so an older download still pending for this view
		// sees a different key and does not overwrite it.
		imageView.setTag(key);
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		ThreadPool.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				if (round) {
					loaded = CommonUtil.getInstance().toRoundCorner(loaded, ROUND_PIXELS);
				}
				cache.put(key, loaded);
				final Bitmap result = loaded;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled view that now shows another url has a different tag, so the
						// late bitmap is dropped, though it stays cached.
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	// Getimage 也用它下载
	static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both connecting and reading give up after 10 seconds each.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			// Any failure, including a malformed url, is logged and reported as null.
			LogUtil.e("ImageLoader", url + " " + e);
			return null;
		}
	}
}
