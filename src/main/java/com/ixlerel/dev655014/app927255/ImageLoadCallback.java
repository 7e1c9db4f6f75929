/*
 * Main-thread delivery of one decoded photo to one ImageView, guarded by the view's tag.
 */
package com.ixlerel.dev655014.app927255;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a decoded photo in its view, unless the view was bound to another photo in the mean time:
 * the view's tag holds the asset path that it waits for.
 */
public class ImageLoadCallback
{
	private final ImageView view;
	private final String assetPath;

	public ImageLoadCallback(ImageView view, String assetPath)
	{
		this.view = view;
		this.assetPath = assetPath;
	}

	public void onImageLoaded(BitmapDrawable drawable)
	{
		if (assetPath.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			// Clearing the tag marks the view as showing its photo; a later delivery for the same
			// path is then ignored.
			view.setTag(null);
		}
	}
}
