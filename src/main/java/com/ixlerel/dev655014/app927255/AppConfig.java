/*
 * Looks up the calling activity's theme resource from the package manager, falling back to the
 * application's theme.
 */
package com.ixlerel.dev655014.app927255;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Values the screens read from the app's configuration.
 */
public final class AppConfig
{
	private AppConfig()
	{
	}

	/**
	 * The theme id of the activity, or of the application when the activity sets none.
	 */
	public static int getThemeId(Context context)
	{
		try
		{
			// The context must be an Activity; the catch covers a component missing from the
			// manifest.
			return context.getPackageManager().getActivityInfo(((android.app.Activity)context).getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return context.getApplicationInfo().theme;
		}
	}
}
