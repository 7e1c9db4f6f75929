/*
 * Ignores the slot and only empties a non-null layout; no ad is added.
 */
package com.ixlerel.dev655014.app927255;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad network's banner loader, which is not rebuilt here: it loads no ad and leaves the
 * ad layout empty.
 */
public final class AdLoader
{
	private AdLoader()
	{
	}

	public static void loadAd(Activity activity, LinearLayout adLayout)
	{
		loadAd(activity, adLayout, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
	}

	public static void loadAd(Activity activity, LinearLayout adLayout, String slot)
	{
		if (adLayout != null)
		{
			adLayout.removeAllViews();
		}
	}
}
