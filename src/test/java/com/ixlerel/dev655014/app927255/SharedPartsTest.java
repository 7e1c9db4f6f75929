/*
 * Checks how ImageCache and ImageLoadCallback work together, using a MainActivity as context, and
 * that the asset provider refuses an asset that is not there.
 */
package com.ixlerel.dev655014.app927255;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the screens rest on: the photo cache and the asset provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest
{
	@Test
	public void aDecodedPhotoReachesOnlyAViewStillWaitingForItAndIsThenCached() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageCache cache = ImageCache.getInstance(activity);
		String path = "Photogallery_1600885160_af87f2120b/gallery_14/photo_2.jpg";
		final ImageView waiting = new ImageView(activity);
		waiting.setTag(path);
		// The tag holds the path the view waits for; a null result means the decode is still
		// running and the callback will deliver it.
		BitmapDrawable drawable = cache.loadDrawable(path, new ImageLoadCallback(waiting, path));
		if (drawable == null)
		{
			assertTrue(Galleries.await(activity, () -> waiting.getDrawable() != null));
			// On delivery the callback sets the drawable and clears the tag.
			assertNull(waiting.getTag());
			drawable = (BitmapDrawable)waiting.getDrawable();
		}
		// A later lookup must return the same object, showing the decoded drawable was cached.
		assertSame(drawable, cache.loadDrawable(path, null));
		assertEquals(96, drawable.getBitmap().getWidth());

		ImageView rebound = new ImageView(activity);
		rebound.setTag("Photogallery_1600885160_af87f2120b/gallery_14/photo_3.jpg");
		// The view's tag now names a different photo, so the callback leaves it without a drawable
		// and keeps its tag.
		new ImageLoadCallback(rebound, path).onImageLoaded(drawable);
		assertNull(rebound.getDrawable());
		assertNotNull(rebound.getTag());
	}

	@Test(expected = FileNotFoundException.class)
	public void theAssetProviderRefusesAnAssetThatIsNotThere() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Uri missing = Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/Photogallery_1600885160_af87f2120b/gallery_14/photo_9.jpg");
		// A type is still given for the missing file; only opening it throws the
		// FileNotFoundException the annotation expects.
		assertNotNull(app.getContentResolver().getType(missing));
		app.getContentResolver().openInputStream(missing);
	}
}
