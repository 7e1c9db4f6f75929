/*
 * Process-wide singleton that turns asset paths into drawables. A hit in the LRU cache returns at
 * once. A miss queues a decode on one background thread, stores the result and posts it to the
 * caller's ImageLoadCallback on the main thread. Views tag themselves with the path they wait for,
 * so late results can be ignored.
 */
package com.ixlerel.dev655014.app927255;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide memory cache of the photos decoded from the assets, keyed by asset path.
 */
public final class ImageCache
{
	private static ImageCache instance;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	/**
	 * Sized in bytes at an eighth of the heap limit: with 256 MiB that is 32 MiB, about eight
	 * 1000×1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable)
		{
			return drawable.getBitmap().getByteCount();
		}
	};

	private ImageCache(Context context)
	{
		// Uses the application context's resources, so the cache keeps no reference to an
		// activity.
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset at once. Otherwise returns null, decodes the asset off the
	 * main thread and hands the drawable to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback)
	{
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
		{
			return cached;
		}
		// A single thread decodes in request order; a path asked for twice before it is cached is
		// decoded twice.
		decoder.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final BitmapDrawable drawable = decode(assetPath);
				if (drawable == null)
				{
					// A failed decode never calls back, so the view keeps its tag and gets no
					// image.
					return;
				}
				cache.put(assetPath, drawable);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onImageLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath)
	{
		try (InputStream in = resources.getAssets().open(assetPath))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
