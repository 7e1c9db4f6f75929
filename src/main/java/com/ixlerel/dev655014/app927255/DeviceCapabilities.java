/*
 * Answers device questions from the platform version alone, so callers need no Context.
 */
package com.ixlerel.dev655014.app927255;

import android.os.Build;

/**
 * What this device can do, known without a Context.
 */
public final class DeviceCapabilities
{
	private DeviceCapabilities()
	{
	}

	/**
	 * TRUE if this device cannot take a wallpaper from the app: WallpaperManager exists from API 5.
	 */
	public static boolean isWallpaperUnsupported()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
