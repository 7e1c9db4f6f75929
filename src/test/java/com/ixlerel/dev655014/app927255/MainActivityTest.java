/*
 * Builds MainActivity under Robolectric and checks its gallery list: one row per entry of
 * Galleries.ALL, each showing that gallery's title string, and a click on each row starting that
 * gallery's screen.
 */
package com.ixlerel.dev655014.app927255;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void listsTheGalleriesAndATapOpensThatGallery() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The list is the top screen, so the DISPLAY_HOME_AS_UP bit must be clear and the mask
		// gives 0.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		ListView list = (ListView)activity.findViewById(R.id.gallery_list);
		assertEquals(Galleries.ALL.length, list.getAdapter().getCount());
		for (int i = 0; i < Galleries.ALL.length; i++)
		{
			String gallery = Galleries.ALL[i][0];
			assertEquals(activity.getString(Galleries.title(gallery)), list.getAdapter().getItem(i));
			list.performItemClick(null, i, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Galleries.screen(gallery).getName(), intent.getComponent().getClassName());
		}
	}
}
