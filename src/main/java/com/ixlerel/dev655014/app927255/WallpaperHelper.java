/*
 * Fixed answers for the wallpaper flow: prefersChooser is always true and hasFallback always
 * false. openWallpaperPicker starts the system picker with ACTION_SET_WALLPAPER.
 */
package com.ixlerel.dev655014.app927255;

import android.app.Activity;
import android.content.Intent;

/**
 * The choices the screens make when setting a wallpaper.
 */
public final class WallpaperHelper
{
	private WallpaperHelper()
	{
	}

	/**
	 * Below Gingerbread: TRUE to offer the photo to a "Set as" chooser rather than setting the stream directly.
	 */
	public static boolean prefersChooser()
	{
		return true;
	}

	/**
	 * TRUE to open the system wallpaper picker when no app takes the "Set as" chooser. The picker does not
	 * take the photo, so the screens set the photo's stream directly instead.
	 */
	public static boolean hasFallback()
	{
		return false;
	}

	/**
	 * Opens the system wallpaper picker.
	 */
	public static void openWallpaperPicker(Activity activity)
	{
		// Throws ActivityNotFoundException when no activity handles the action.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
