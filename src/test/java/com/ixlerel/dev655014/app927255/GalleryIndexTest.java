/*
 * Runs every test once per gallery against that gallery's thumbnail grid screen, built fresh
 * through Robolectric with LegacyMediaStore registered. The tests drive the grid as a person
 * would: tapping cells, long-pressing for the menu, and answering the storage request and its
 * explanation dialog. They then check what the screen started, wrote under Pictures or toasted.
 * Menu group 1 sets the wallpaper and group 3 shares.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the 14 thumbnail grids do, each test run on every gallery.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryIndexTest
{
	/**
	 * Names each run by the gallery class name.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> galleries()
	{
		return Galleries.parameters();
	}

	private final String gallery;
	private final String folder;
	private Application app;
	private Activity activity;
	private RecyclerView grid;

	public GalleryIndexTest(String gallery, String folder)
	{
		this.gallery = gallery;
		this.folder = folder;
	}

	@Before
	public void start() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		// Registered before the activity is built, so anything it writes to MediaStore lands in
		// LegacyMediaStore.
		Robolectric.setupContentProvider(Galleries.LegacyMediaStore.class, MediaStore.AUTHORITY);
		// setup carries the activity through create, start, resume and visible.
		activity = Robolectric.buildActivity(Galleries.screen(gallery)).setup().get();
		grid = (RecyclerView)activity.findViewById(R.id.recycler);
	}

	private void grantStorage()
	{
		// Grants the permission that the wallpaper copy checks before writing to shared storage.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private boolean longPress(int position, int group)
	{
		// findViewHolderForAdapterPosition is null for a cell that is not laid out, so the
		// position must be on screen.
		ContextMenuBuilder menu = Galleries.longPressMenu(grid.findViewHolderForAdapterPosition(position).itemView);
		assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		// Returns the activity's own answer, which the tests expect to be true when it handled the
		// item.
		return activity.onContextItemSelected(Galleries.itemOfGroup(menu, group));
	}

	private File picture(String name)
	{
		// Files land in a fixed folder under the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Love & Sad Status/" + name);
	}

	@Test
	public void gridShowsEachThumbnailThroughTheCache() throws Exception
	{
		assertEquals(activity.getString(Galleries.title(gallery)), activity.getTitle().toString());
		assertEquals(3, grid.getAdapter().getItemCount());
		for (int i = 0; i < 3; i++)
		{
			final ImageView thumbnail = (ImageView)grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			assertTrue(Galleries.await(activity, () -> thumbnail.getDrawable() != null));
			// E.g. i = 0 expects folder + photo_1.jpg, because thumbnails are numbered from 1.
			String path = folder + "photo_" + (i + 1) + ".jpg";
			// The null callback is never used: the photo is already cached, so loadDrawable
			// returns it without queuing a decode. Getting the same instance proves the grid
			// showed the cached drawable.
			assertSame(ImageCache.getInstance(activity).loadDrawable(path, null), thumbnail.getDrawable());
			// A null tag shows that the delivery or the cache hit completed.
			assertNull(thumbnail.getTag());
		}
	}

	@Test
	public void tapOpensTheViewerAtThatPhoto() throws Exception
	{
		// Position 2 is the third photo; the viewer receives the same index, not a photo number.
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Galleries.screen(gallery + "_Content").getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("index_position", -1));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void setAsWallpaperCopiesThePhotoUnderANewNumberAndOffersIt() throws Exception
	{
		grantStorage();
		// Position 1 is photo_2.jpg; with storage granted, the copy and the chooser happen at
		// once.
		assertTrue(longPress(1, 1));
		Intent target = Galleries.nextChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", target.getType());
		assertEquals("image/*", target.getStringExtra("mimeType"));
		assertNotNull(target.getData());
		byte[] photo = Galleries.asset(activity, folder + "photo_2.jpg");
		assertArrayEquals(photo, Files.readAllBytes(picture("wallpaper.jpg").toPath()));

		// A second copy does not overwrite the first: it gets the name wallpaper1.jpg, and
		// wallpaper.jpg keeps the first photo.
		assertTrue(longPress(0, 1));
		Galleries.nextChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
		assertArrayEquals(Galleries.asset(activity, folder + "photo_1.jpg"), Files.readAllBytes(picture("wallpaper1.jpg").toPath()));
		assertArrayEquals(photo, Files.readAllBytes(picture("wallpaper.jpg").toPath()));
	}

	@Test
	public void setAsWallpaperAsksForStorageAndGoesOnWithTheChosenPhotoWhenGranted() throws Exception
	{
		assertTrue(longPress(2, 1));
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Request code 2 identifies the wallpaper request, and the result below must reuse it.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		assertFalse(picture("wallpaper.jpg").exists());
		// Cleared so that the chooser checked after the grant is the one started by the result.
		shadowOf(activity).clearNextStartedActivities();

		grantStorage();
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Galleries.nextChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
		// The photo from the first long press, at position 2, is the one written once the grant
		// arrives.
		assertArrayEquals(Galleries.asset(activity, folder + "photo_3.jpg"), Files.readAllBytes(picture("wallpaper.jpg").toPath()));
	}

	@Test
	public void setAsWallpaperDoesNothingWhenStorageIsDenied() throws Exception
	{
		assertTrue(longPress(0, 1));
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		// An empty result must also start nothing.
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(picture("wallpaper.jpg").exists());
	}

	@Test
	public void setAsWallpaperExplainsFirstAndAsksAgainFromTheDialog() throws Exception
	{
		// Makes the activity show its explanation dialog rather than ask straight away.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		assertTrue(longPress(0, 1));
		assertNull(shadowOf(activity).getLastRequestedPermission());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		((android.support.v7.app.AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so anything the click posted has run before the check.
		shadowOf(activity.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// Asking again shows the dialog again; its positive button then sends the request.
		longPress(0, 1);
		((android.support.v7.app.AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	@Config(shadows = Galleries.DeviceWallpaper.class)
	public void wallpaperSetDirectlyWhenNoAppTakesItIsToastedOnlyOnce() throws Exception
	{
		// Sent before any wallpaper was set, so the screen must stay silent.
		Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
		app.sendBroadcast(changed);
		shadowOf(activity.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		grantStorage();
		// Makes starting an activity that no app resolves fail, so the chooser cannot open and the
		// screen sets the stream itself.
		shadowOf(app).checkActivities(true);
		assertTrue(longPress(1, 1));
		assertArrayEquals(Galleries.asset(activity, folder + "photo_2.jpg"), Galleries.DeviceWallpaper.wallpaper);
		app.sendBroadcast(changed);
		shadowOf(activity.getMainLooper()).idle();
		// The toast appears for the broadcast that follows the screen's own set.
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// A further broadcast after the toast shows nothing, so one set gives one toast.
		app.sendBroadcast(changed);
		shadowOf(activity.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void shareSendsTheAssetThroughTheAssetProvider() throws Exception
	{
		assertTrue(longPress(1, 3));
		Intent target = Galleries.nextChooserTarget(activity, Intent.ACTION_SEND);
		assertEquals("image/jpeg", target.getType());
		Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
		// The provider URI is the authority followed by the asset path, so FileAssetProvider can
		// open it after stripping the leading slash.
		assertEquals("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + folder + "photo_2.jpg", stream.toString());
		// Reads back through the content resolver, proving that the URI opens the same bytes as
		// the asset.
		assertArrayEquals(Galleries.asset(activity, folder + "photo_2.jpg"), Galleries.read(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void upReturnsToTheGalleryList()
	{
		// This screen's parent is reachable, so onCreate turned the Up arrow on.
		assertTrue((((AppCompatActivity)activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The last parent name of the grid screen resolves to MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}
}
