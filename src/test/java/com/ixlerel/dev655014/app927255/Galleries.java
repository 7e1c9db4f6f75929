/*
 * Shared test fixtures for the per-gallery tests. They supply the gallery parameters, reflection
 * helpers that find each gallery's screen and title, and actions that mimic a person, such as
 * building a view's long-press menu or waiting for background decodes. LegacyMediaStore and
 * DeviceWallpaper replace the media provider and the wallpaper service, keeping what the app
 * writes so tests can compare it with the assets.
 */
package com.ixlerel.dev655014.app927255;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 14 galleries as parameters, and what the tests do as a person would: a long press's menu, a wait
 * for the photos decoded off the main thread.
 */
final class Galleries
{
	/**
	 * Pairs of gallery class name and asset folder number; the number is used as written, not
	 * taken from the row's position.
	 */
	static final String[][] ALL = {
		{"Photogallery_1600612987_9ed845d36e", "0"},
		{"Photogallery_1600613115_41342d10cb", "1"},
		{"Photogallery_1600613120_80993f7f29", "2"},
		{"Photogallery_1600613125_26fb29031a", "3"},
		{"Photogallery_1600613130_371e86f5cd", "4"},
		{"Photogallery_1600613135_da9f3efa9c", "5"},
		{"Photogallery_1600613145_7cefe075ec", "7"},
		{"Photogallery_1600613151_d0b5eb14b4", "8"},
		{"Photogallery_1600613160_d489ebe04c", "9"},
		{"Photogallery_1600885140_d2c59727fa", "10"},
		{"Photogallery_1600885150_a9a1493ed7", "11"},
		{"Photogallery_1600885154_758e20f8d0", "12"},
		{"Photogallery_1600885157_881a789a3b", "13"},
		{"Photogallery_1600885160_af87f2120b", "14"},
	};

	static List<Object[]> parameters()
	{
		List<Object[]> list = new ArrayList<>();
		for (String[] g : ALL)
		{
			// E.g. {"Photogallery_1600613145_7cefe075ec", "7"} gives the folder
			// Photogallery_1600613145_7cefe075ec/gallery_7/, with a trailing slash so callers can
			// append file names.
			list.add(new Object[] { g[0], g[0] + "/gallery_" + g[1] + "/" });
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> screen(String name) throws ClassNotFoundException
	{
		return (Class<? extends Activity>)Class.forName("com.ixlerel.dev655014.app927255." + name);
	}

	static int title(String gallery) throws ReflectiveOperationException
	{
		// Reads the static field R.string.<gallery>_activity_title; getInt takes null because the
		// field is static.
		return R.string.class.getField(gallery + "_activity_title").getInt(null);
	}

	/** The long-press menu of a view, as the window builds it. */
	static ContextMenuBuilder longPressMenu(View view)
	{
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// Calls the view's own onCreateContextMenu and that of its registered listener, so an
		// activity that registered the view fills the menu.
		view.createContextMenu(menu);
		return menu;
	}

	static MenuItem itemOfGroup(ContextMenuBuilder menu, int groupId)
	{
		for (int i = 0; i < menu.size(); i++)
		{
			if (menu.getItem(i).getGroupId() == groupId)
			{
				return menu.getItem(i);
			}
		}
		// Null when no item has that group; the first match wins.
		return null;
	}

	/** What the activity offered last through a chooser: the chooser's target intent, with the given action. */
	static Intent nextChooserTarget(Activity activity, String action)
	{
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		return target;
	}

	/** Runs the main looper until the condition holds, while the cache decodes off the main thread. */
	static boolean await(Activity activity, java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		// At most 200 rounds of 10ms, about two seconds; each round idles the main looper so
		// callbacks posted by the decoder thread can run.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(activity.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	static byte[] read(InputStream in) throws IOException
	{
		// The passed stream is closed afterwards, also on failure.
		try (InputStream stream = in)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) != -1;)
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	static byte[] asset(Context context, String path) throws IOException
	{
		return read(context.getAssets().open(path));
	}

	/**
	 * MediaStore as it answers an app that targets API 28, which may name a row's file by its path
	 * (Robolectric's own refuses _data, as it does from API 29 on). Register it for the "media" authority.
	 */
	public static final class LegacyMediaStore extends ContentProvider
	{
		private final List<String> files = new ArrayList<>();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			MatrixCursor cursor = new MatrixCursor(projection);
			// Matches the first selection argument against the stored paths, so selectionArgs must
			// hold at least one entry. The row's single value is the index, so the projection must
			// have exactly one column.
			int id = files.indexOf(selectionArgs[0]);
			if (id >= 0)
			{
				cursor.addRow(new Object[] { id });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			files.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The row id is the list index of the path just added.
			return ContentUris.withAppendedId(uri, files.size() - 1);
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	/**
	 * The device's wallpaper service: keeps the stream that it is given. Robolectric's own shadow of
	 * WallpaperManager needs API 36 classes and can't load on API 35.
	 */
	@Implements(WallpaperManager.class)
	public static final class DeviceWallpaper
	{
		/**
		 * Static, so the stream outlives the shadow instance and the test can read it directly.
		 */
		static byte[] wallpaper;

		@Implementation
		protected void setStream(InputStream data) throws IOException
		{
			// Replaces the real setStream and keeps the bytes of the whole stream.
			wallpaper = read(data);
		}
	}

	private Galleries()
	{
	}
}
