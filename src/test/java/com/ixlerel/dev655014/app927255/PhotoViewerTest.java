/*
 * Runs each test once per gallery, where Galleries.parameters() supplies a gallery name and its
 * asset folder, which the runner hands to the constructor. start() runs first, registering the
 * media store provider and emptying FileProvider's cached roots. Each test then calls open() to
 * build the gallery's "_Content" screen at a position before using any helper, since they all read
 * the activity field. The helpers reach a page's view through the pager adapter, pick items from a
 * freshly built options menu or the photo's long-press menu, and read expected asset bytes so that
 * written, shared and shown photos can be compared with them.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the 14 photo viewers do, each test run on every gallery.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoViewerTest
{
	/**
	 * The "{0}" pattern names each run after its gallery, the first parameter.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> galleries()
	{
		// Each Object[] must hold two strings in constructor order: gallery, then folder.
		return Galleries.parameters();
	}

	private final String gallery;
	/**
	 * Joined directly to "photo_N.jpg" with no separator added, so any separator must already end
	 * the folder string.
	 */
	private final String folder;
	private Application app;
	/**
	 * Kept so a test can recreate the activity; after recreate() the activity field must be read
	 * from it again.
	 */
	private ActivityController<? extends Activity> controller;
	private Activity activity;

	public PhotoViewerTest(String gallery, String folder)
	{
		this.gallery = gallery;
		this.folder = folder;
	}

	@Before
	public void start() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		// Makes content URIs with the media store authority resolve to Galleries.LegacyMediaStore
		// during the test.
		Robolectric.setupContentProvider(Galleries.LegacyMediaStore.class, MediaStore.AUTHORITY);
		// FileProvider keeps the files folder of the first test that used it; each test has a new one.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so access must be forced and get(null) reads it
		// without an instance.
		roots.setAccessible(true);
		((Map<?, ?>)roots.get(null)).clear();
	}

	private void open(int position) throws Exception
	{
		// The screen class is found by suffixing the gallery name, and "index_position" tells it
		// which page to open first.
		Intent intent = new Intent(app, Galleries.screen(gallery + "_Content")).putExtra("index_position", position);
		// setup() takes the activity through create, start and resume, so its views and pager
		// exist when this returns.
		controller = Robolectric.buildActivity(Galleries.screen(gallery + "_Content"), intent).setup();
		activity = controller.get();
	}

	private PhotoViewPager pager()
	{
		return (PhotoViewPager)activity.findViewById(R.id.pager);
	}

	private View page(int position)
	{
		PagerAdapter adapter = pager().getAdapter();
		// Casts whatever the adapter returns to PhotoViewerFragment and takes its view, so it only
		// works for pages the adapter can supply.
		return ((PhotoViewerFragment)adapter.instantiateItem(pager(), position)).getView();
	}

	private boolean options(int itemId)
	{
		// A fresh menu is filled by the activity on every call, and the result is whether the
		// activity handled the item.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return activity.onOptionsItemSelected(menu.findItem(itemId));
	}

	private boolean longPressPhoto(int group)
	{
		// The header title is checked before an item is picked by its group, which selects the
		// action (group 1 leads to the wallpaper chooser, group 3 to sharing).
		ContextMenuBuilder menu = Galleries.longPressMenu(page(pager().getCurrentItem()).findViewById(R.id.photo));
		assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		return activity.onContextItemSelected(Galleries.itemOfGroup(menu, group));
	}

	private int captionVisibility(int position)
	{
		return page(position).findViewById(R.id.caption_panel).getVisibility();
	}

	private byte[] photo(int number) throws Exception
	{
		return Galleries.asset(activity, folder + "photo_" + number + ".jpg");
	}

	/**
	 * Takes a 1-based photo number, so assertShows(2) checks page index 1. The drawable may arrive
	 * later, so it waits, then requires the very object the cache returns, showing the shown photo
	 * is the cached one.
	 */
	private void assertShows(int number) throws Exception
	{
		View page = page(number - 1);
		assertEquals("Photo " + number, ((TextView)page.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView)page.findViewById(R.id.caption)).getText().toString().startsWith("Caption of photo " + number + " in gallery "));
		final ImageView photo = (ImageView)page.findViewById(R.id.photo);
		assertTrue(Galleries.await(activity, () -> photo.getDrawable() != null));
		assertSame(ImageCache.getInstance(activity).loadDrawable(folder + "photo_" + number + ".jpg", null), photo.getDrawable());
	}

	@Test
	public void opensAtThePositionAndSwipesToTheNextPhoto() throws Exception
	{
		open(1);
		assertEquals(activity.getString(Galleries.title(gallery)), activity.getTitle().toString());
		assertEquals(1, pager().getCurrentItem());
		assertShows(2);

		pager().setCurrentItem(2);
		// Runs the main looper's queued work so the page change has settled before it is checked.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(2, pager().getCurrentItem());
		assertShows(3);
	}

	@Test
	public void aPositionPastTheEndOpensTheLastPhoto() throws Exception
	{
		// With three photos, position 7 lies past the end and the pager ends on index 2.
		open(7);
		assertEquals(2, pager().getCurrentItem());
		assertShows(3);
	}

	@Test
	public void captionsHideOnEveryLivePageAndShowAgain() throws Exception
	{
		open(1);
		assertEquals(View.VISIBLE, captionVisibility(1));
		// The captions item is a toggle: the first selection hides the panel on all three pages,
		// the second shows it again.
		assertTrue(options(R.id.captions));
		for (int i = 0; i < 3; i++)
		{
			assertEquals(View.GONE, captionVisibility(i));
		}
		assertTrue(options(R.id.captions));
		for (int i = 0; i < 3; i++)
		{
			assertEquals(View.VISIBLE, captionVisibility(i));
		}
	}

	@Test
	public void hiddenCaptionsStayHiddenAfterARecreate() throws Exception
	{
		open(0);
		options(R.id.captions);
		// The hidden state must survive the rebuild, and page 2, reached only after it, must be
		// built hidden as well.
		controller.recreate();
		activity = controller.get();
		assertEquals(View.GONE, captionVisibility(0));
		pager().setCurrentItem(2);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(View.GONE, captionVisibility(2));
	}

	@Test
	public void setAsWallpaperFromTheMenuAndTheLongPressOffersTheCurrentPhoto() throws Exception
	{
		// Granted before opening, so selecting the item writes at once and requests no permission.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		open(2);
		File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Love & Sad Status");

		assertTrue(options(R.id.set_as_wallpaper));
		Intent target = Galleries.nextChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", target.getType());
		assertNotNull(target.getData());
		// The first copy is named wallpaper.jpg and the second wallpaper1.jpg, so an earlier file
		// is not overwritten.
		assertArrayEquals(photo(3), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));

		pager().setCurrentItem(0);
		assertTrue(longPressPhoto(1));
		Galleries.nextChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
		assertArrayEquals(photo(1), Files.readAllBytes(new File(pictures, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void setAsWallpaperWaitsForStorageAndStopsWhenDenied() throws Exception
	{
		open(1);
		assertTrue(options(R.id.set_as_wallpaper));
		// Without storage permission the item asks for it with request code 2, the code the
		// results below are delivered with.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Clears earlier intents so the denial check sees only what follows it.
		shadowOf(activity).clearNextStartedActivities();

		String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		activity.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(app).grantPermissions(storage);
		// On a grant the chooser appears with no new menu selection, so the action waiting on the
		// permission resumes.
		activity.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_GRANTED });
		Galleries.nextChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
	}

	@Test
	public void shareFromTheMenuAndTheLongPressSendsACopyOfTheCurrentPhoto() throws Exception
	{
		open(1);
		assertTrue(options(R.id.share));
		assertShared(photo(2));

		pager().setCurrentItem(2);
		assertTrue(longPressPhoto(3));
		assertShared(photo(3));
	}

	@Test
	public void shareFromTheMenuDoesNothingWhenThePhotoCannotBeCopied() throws Exception
	{
		open(0);
		File files = activity.getFilesDir();
		// Replaces the files folder with a plain file so the copy fails; the item is still
		// reported handled but starts nothing.
		assertTrue(files.delete() && files.createNewFile());
		assertTrue(options(R.id.share));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private void assertShared(byte[] photo) throws Exception
	{
		Intent target = Galleries.nextChooserTarget(activity, Intent.ACTION_SEND);
		assertEquals("image/*", target.getType());
		assertTrue((target.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.ixlerel.dev655014.app927255.provider/files/", stream.toString().substring(0, 57));
		// Reading the URI back through the resolver must yield the asset's exact bytes, so the
		// share sends a full copy.
		assertArrayEquals(photo, Galleries.read(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void upReturnsToTheGalleryList() throws Exception
	{
		open(0);
		// Home must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities
		// above it in the task.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
