/*
 * Single place where the screens start one another, by handing the intent to the calling activity.
 */
package com.ixlerel.dev655014.app927255;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens of the app.
 */
public final class Navigator
{
	private Navigator()
	{
	}

	public static void navigate(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
