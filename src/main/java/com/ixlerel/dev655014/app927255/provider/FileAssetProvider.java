/*
 * Read-only content provider that hands out asset files by URI path and reports every URI as
 * image/jpeg; query, insert, update and delete throw.
 */
package com.ixlerel.dev655014.app927255.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: the URI's path names the asset, e.g.
 * content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/Photogallery_…/gallery_0/photo_1.jpg
 */
public class FileAssetProvider extends ContentProvider
{
	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		String path = uri.getPath();
		try
		{
			// Asset paths are relative, so the URI path's leading slash is dropped:
			// /a/gallery_0/photo_1.jpg opens a/gallery_0/photo_1.jpg. openFd works only on assets
			// stored uncompressed.
			return getContext().getAssets().openFd(path.startsWith("/") ? path.substring(1) : path);
		}
		catch (IOException e)
		{
			// Any open failure, including a missing asset, becomes the FileNotFoundException that
			// callers of openAssetFile expect.
			throw new FileNotFoundException(path);
		}
	}

	@Override
	public String getType(Uri uri)
	{
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}
}
