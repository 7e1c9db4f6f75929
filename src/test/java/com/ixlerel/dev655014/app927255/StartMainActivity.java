/*
 * Builds MainActivity, prints its title and list rows, and draws the whole window into a PNG file.
 */
package com.ixlerel.dev655014.app927255;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric: prints what MainActivity shows and writes target/main-activity.png.
 * Not a test: run it with mvn -B test -Dtest=StartMainActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainActivity
{
	/**
	 * Runs under JUnit only to get Robolectric's environment; it asserts nothing.
	 */
	@Test
	public void start() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Title: " + activity.getTitle());
		ListView list = (ListView)activity.findViewById(R.id.gallery_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			System.out.println("  " + list.getAdapter().getItem(i));
		}
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup() laid it out; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative, so it resolves against the working directory, and its target
		// folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/main-activity.png"))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-activity.png");
	}
}
