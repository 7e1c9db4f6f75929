/*
 * Shows bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry of three
 * parallel string arrays holding file names, titles and captions. The adapter keeps weak
 * references to live fragments, so a caption toggle from the options menu can reach every page,
 * while scrolling and page selection reapply the same state to the pages in view. Sharing copies
 * the current asset into private storage and hands it out through a FileProvider URI inside a
 * chooser. Setting a wallpaper first checks storage permission. It then either streams the asset
 * to WallpaperManager or copies it into the public Pictures folder, registers it with MediaStore
 * and offers it through an attach-data chooser. A wallpaper-changed receiver, registered in
 * onCreate and unregistered in onDestroy, shows a success toast only while wallpaperPending is
 * set.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev655014.app927255.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the pager's page-change listener so caption visibility can be reapplied as pages
 * scroll and get selected.
 */
public class Photogallery_1600613145_7cefe075ec_Content extends AndromoActivity implements ViewPager.OnPageChangeListener{
	// ===========================================================
	// Fields
	// ===========================================================
	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment representing
	 * an object in the collection.
	 */
	PhotoPagerAdapter adapter;

	/**
	 * The {@link PhotoViewPager} that will display the object collection.
	 */
	PhotoViewPager pager;
	/**
	 * Context menu items carry these group ids and Menu.NONE as item id, so onContextItemSelected
	 * tells them apart only by group; the two values and the literal 2 handled there must stay
	 * distinct.
	 */
	private static final int WALLPAPER_GROUP = 1;
	private static final int SHARE_GROUP = 3;

	int viewMode = -1;

	/**
	 * Set just before the rationale dialog, whose OK button reads it; both request paths end up
	 * using the value 2, which onRequestPermissionsResult recognizes.
	 */
	private int permissionRequestCode;
	private static final int REQUEST_WRITE_STORAGE = 2;
	/**
	 * When true, onCreate opens on the page given by the "index_position" intent extra.
	 */
	private boolean useIndexExtra = true;
	/**
	 * Read once when the activity is built; it gates the options item, the context item and both
	 * wallpaper routes.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private static NavigationHelper navHelper = new NavigationHelper();

	/**
	 * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
	 * onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Raised right before a direct WallpaperManager write and lowered on failure or when the
	 * change broadcast arrives, so only changes started here produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Single caption toggle shared by all pages; getItem hands it to each new fragment, and it is
	 * saved and restored under "CaptionState".
	 */
	private boolean captionsVisible = captionsEnabled;
	private ImageCache imageCache = null;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// The flag is cleared after the toast, so later wallpaper changes made elsewhere stay
			// silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1600613145_7cefe075ec_activity_title);
		// Uses the same "CaptionState" key and default as onSaveInstanceState and
		// onRestoreInstanceState; a fresh start takes captionsEnabled.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		// One cache instance is handed to every fragment the adapter creates.
		imageCache=ImageCache.getInstance(this);
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
		// Create an adapter that when requested, will return a fragment representing an object in
		// the collection.
		//
		// ViewPager and its adapters use support library fragments, so we must use
		// getSupportFragmentManager.
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
		// px, and the cast drops any fraction.
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		if (useIndexExtra) {
			int currentPage = -1;
			final Bundle args = getIntent().getExtras();
			if (args != null) {
				// A missing bundle or key yields -1, which leaves the pager on its first page.
				currentPage = args.getInt("index_position", -1);
			}
			if (currentPage != -1) {
				// false jumps straight to the page without the smooth-scroll animation.
				pager.setCurrentItem(currentPage, false);
			}
		}
        // onDelayedAdLoad repeats this exact call into the same container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	/**
	 * Starts the wallpaper flow. With permission already granted it applies the current page at
	 * once; otherwise it asks, first showing a rationale dialog when the system says one is due,
	 * and onRequestPermissionsResult applies the wallpaper after a grant.
	 */
	private void checkStoragePermission() {
		permissionRequestCode = REQUEST_WRITE_STORAGE;
		int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(final DialogInterface dialog, final int id) {
						switch (id) {
							case DialogInterface.BUTTON_POSITIVE:
								// Only the positive button requests permission; the negative
								// button and any other id fall through and just close the dialog.
								ActivityCompat.requestPermissions(Photogallery_1600613145_7cefe075ec_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
							default:
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
			}
		} else {
			// The page is read when permission is confirmed, not when the menu was opened.
			applyWallpaper(pager.getCurrentItem());
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes go to the superclass so its own permission requests keep working.
		if (requestCode != REQUEST_WRITE_STORAGE) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// An empty result array, which a cancelled request can produce, counts as a denial, and
		// nothing is applied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Both buttons share one listener, which tells them apart by the button id it receives in
	 * onClick.
	 */
	private void showRationale(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getString(android.R.string.ok), listener)
				.setNegativeButton(getString(android.R.string.cancel), listener)
				.create()
				.show();
	}

	/**
	 * FragmentStatePagerAdapter destroys off-screen fragments and saves their state; the map
	 * records a weak reference to the live instance at each position, so the activity can reach it
	 * without keeping it alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int i) {
			final Resources resources = getResources();
			if (resources != null) {
				// The arrays are reread on each call. titles and captions are indexed by the same
				// position as photos, so they must be at least as long as the photo array, or
				// titles[i] or captions[i] would throw.
				final String[] photos = resources.getStringArray(R.array.Photogallery_1600613145_7cefe075ec_photo_files);
				final String[] titles = resources.getStringArray(R.array.Photogallery_1600613145_7cefe075ec_photo_titles);
				final String[] captions = resources.getStringArray(R.array.Photogallery_1600613145_7cefe075ec_photo_captions);

				if (photos == null || titles == null || captions == null)
					return null;

				// For an entry "a.jpg" this gives
				// "Photogallery_1600613145_7cefe075ec/gallery_7/a.jpg"; getPhotoPath builds the
				// same prefix, so the two must change together.
				final String assetPath = "Photogallery_1600613145_7cefe075ec/gallery_7/" + photos[i];
				return PhotoViewerFragment.newInstance(assetPath, titles[i], captions[i], captionsVisible,imageCache);
			}
			return null;
		}

		@Override
		public final int getCount() {
			// The page count comes from the file array alone.
			return getResources().getStringArray(R.array.Photogallery_1600613145_7cefe075ec_photo_files).length;
		}
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment already attached at this position or creates one
			// through getItem, so applyCaptionState may build pages as a side effect.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				final PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				final WeakReference<Fragment> fragmentRef = fragments.get(position);
				if (fragmentRef != null) {
					// The previous reference is cleared before it is replaced, so a stale instance
					// is never reached through the map.
					fragmentRef.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
		@Override
		public final void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays but its referent is cleared, so lookups return null until the
			// page is instantiated again.
			final WeakReference<Fragment> fragmentRef = fragments.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		// The captions item depends on captionsEnabled, the wallpaper item on wallpaperEnabled, and the
		// share item on shareEnabled.
		if (menu != null) {
			if(!captionsEnabled)
				menu.removeItem(R.id.captions);
			if(!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		if (shareEnabled) {
			// The share item is added in code rather than from the menu resource and is always
			// shown as an action.
			final MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		switch (itemId) {
			case R.id.captions:
				// The flag is flipped first, so the current page and every other live page get the
				// new value.
				captionsVisible = !captionsVisible;

				final int currentPage = pager.getCurrentItem();

				// Only the page in view gets recalculate=true; the loop below passes false to the
				// others.
				applyCaptionState(currentPage, captionsVisible, true);

				final int count = adapter.getCount();
				for (int i = 0; i < count; i++) {
					// Pages absent from the map or already collected are skipped; they pick up
					// captionsVisible when getItem creates them again.
					final PhotoViewerFragment fragment = (PhotoViewerFragment) ((adapter.fragments.get(i) == null) ? null : adapter.fragments.get(i).get());
					if (i != currentPage && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				// The wallpaper item goes through the permission check before anything is written.
				checkStoragePermission();
				return true;
			case R.id.share:
				// Null when sharing is off, the path is empty or the copy fails; then nothing is
				// started.
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restoration runs after onCreate, so this overwrites the value set there from the
			// same bundle.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
		// Both the page being dragged and the next one (position + 1) are updated; past the last
		// page, applyCaptionState ignores position + 1.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(final int position) {
		pager.activeView = null;
		applyCaptionState(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	/**
	 * Fetches the fragment through instantiateItem, which returns the attached page or builds it
	 * via getItem. Positions outside 0 to count - 1, such as -1 or count, are ignored.
	 */
	private void applyCaptionState(final int position, final boolean visible,
								   final boolean recalculate) {
		if (position >= 0 && position < adapter.getCount()) {
			final PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, recalculate);
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600613145_7cefe075ec_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Items are added only for enabled features; each carries its group id, which
		// onContextItemSelected switches on.
		if (wallpaperEnabled)
			menu.add(WALLPAPER_GROUP, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(SHARE_GROUP, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
	}

	@Override
	protected int getDetailOverridesResId() {
		int res = super.getDetailOverridesResId();
		// The two unpinned detail styles are swapped for their pinned counterparts; any other
		// style is returned unchanged.
		if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			res = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (res == R.style.DetailOverrides_UnpinnedNoImage)
			res = R.style.DetailOverrides_PinnedNoImage;
		return res;
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int p = pager.getCurrentItem();
		if (p != -1) {
			// Groups not handled here, or a -1 page, fall through to the superclass.
			switch (item.getGroupId()) {
				case WALLPAPER_GROUP:
					if (wallpaperEnabled) {
						checkStoragePermission();
					}
					return true;

				case 2:
					return true;
				case SHARE_GROUP:
					if (shareEnabled) {
						final Intent intent = createShareChooser(p);
						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
				default:
			}
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * Copies the asset into the app's files directory under a timestamp name that keeps its
	 * extension, for example "1700000000000.jpg" for "x.jpg", then exposes it through the
	 * FileProvider authority package name + ".provider". That authority must match a provider
	 * declared for the app. Any exception during the copy or the URI lookup returns null.
	 */
	private Intent createShareIntent(final int position) {
		if (shareEnabled) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			String path = getPhotoPath(position);

			if (path != "") {

				String ext = path.substring(path.lastIndexOf("."));
				String destFileName = System.currentTimeMillis() + ext;
				File dest = new File(getFilesDir(), destFileName);
				try {
					InputStream in = getAssets().open(path);
					try {
						int size;
						byte[] buffer = new byte[1024];

						FileOutputStream fos = new FileOutputStream(dest);
						try {
							// Copies in 1024-byte chunks; the loop ends when read returns -1 at
							// the end of the asset.
							while ((size = in.read(buffer, 0, 1024)) > 0) {
								fos.write(buffer, 0, size);
							}
						} finally {
							fos.close();
						}
					} finally {
						in.close();
					}

					Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", dest);

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temporary read permission for the receiving app
					intent.putExtra(Intent.EXTRA_STREAM, fileUri);
					return intent;

				} catch (Exception e) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; a null intent gives a null result.
	 */
	private Intent createShareChooser(final int position) {
		if (shareEnabled) {
			Intent intent = createShareIntent(position);
			if (intent != null)
				return Intent.createChooser(intent, getString(R.string.share_using));
		}
		return null;
	}


	/**
	 * Returns the full asset path, or "" for an out-of-range position or a blank entry; callers
	 * check for the empty result and skip their work.
	 */
	private String getPhotoPath(final int position) {
		final int fileId = R.array.Photogallery_1600613145_7cefe075ec_photo_files;
		final Resources resources = getResources();
		final String[] names = resources.getStringArray(fileId);
		String assetPath="";
		if(position >= 0 && position < names.length && !"".equals(names[position]))
		{
			assetPath = "Photogallery_1600613145_7cefe075ec/gallery_7/" + names[position];
		}
		return assetPath;
	}
	/**
	 * Below Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight
	 * into WallpaperManager. Every other case goes through setAsWallpaperWithIntent.
	 */
	private void applyWallpaper(int position) {
		if (!wallpaperEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
				&& !WallpaperHelper.prefersChooser()) {
			String path = getPhotoPath(position);

			if (path != "") {
				try {
					// Raised before setStream so the change broadcast it triggers finds the flag;
					// the catch lowers it again.
					wallpaperPending = true;
					InputStream in = getResources().getAssets().open(path);
					WallpaperManager wpManager = WallpaperManager.getInstance(this);
					try {
						wpManager.setStream(in);
					} finally {
						in.close();
					}
					getActivityTitleForAnalytics();
                    } catch (IOException e) {

					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}

		} else {
			setAsWallpaperWithIntent(position);
		}
	}
	/**
	 * Copies the photo into the public Pictures folder, registers it with MediaStore and offers it
	 * through an ACTION_ATTACH_DATA chooser with read and write URI grants. If no activity can
	 * take the chooser, it opens WallpaperHelper's picker when one exists, or else streams the
	 * asset directly.
	 */
	private void setAsWallpaperWithIntent(final int position) {
		if (!wallpaperEnabled) return;
		String path = getPhotoPath(position);
		if(path != "") {
			// Passing true selects the "wallpaper" base name for the saved copy.
			Uri targetUri = saveToPictures(position, wallpaperEnabled);
			Uri mediaUri = findOrInsertMediaUri(this, new File(targetUri.getPath()));
			if (mediaUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(mediaUri, "image/*");

				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// NEW_TASK goes on the chooser intent itself, the one actually started.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {

					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.openWallpaperPicker(this);
					} else {
						try {
							if(path != "")
							{
								try {
									wallpaperPending = true;
									InputStream in = getResources().getAssets().open(path);
									WallpaperManager wpManager = WallpaperManager.getInstance(this);
									try {
										wpManager.setStream(in);
									} finally {
										in.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException ex) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException ne) {

						}
					}
				}
			}
		}
	}
	/**
	 * Finds the image row whose DATA column equals the file's absolute path and returns its
	 * content URI, for example id 42 gives EXTERNAL_CONTENT_URI + "/42". With no match it inserts
	 * a row for the file if it exists, or returns null. The cursor is closed in every case.
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File newFile) {
		String path = newFile.getAbsolutePath();
		Cursor c = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{BaseColumns._ID},
				MediaStore.MediaColumns.DATA + "=? ",
				new String[]{path}, null);
		try {
			if (c != null && c.moveToFirst()) {
				int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else {
				if (newFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, path);
					return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} else {
					return null;
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private Uri saveToPictures(final int position, boolean wallpaper) {
		String pictureDir;
		String targetFileName;
		String assetPath = getPhotoPath(position);

		if(assetPath != "") {
			Uri parsed = Uri.parse(assetPath);
			if (parsed != null) {
				String assetFile = parsed.getLastPathSegment();
				String fileExt = assetFile.substring(assetFile.lastIndexOf("."));

				if (wallpaper) {
					if (assetFile == null || "".equals(assetFile)) {
						targetFileName = "wallpaper";
						fileExt = ".jpg";
					} else {
						targetFileName = "wallpaper";
						fileExt = assetFile.substring(assetFile.lastIndexOf("."));
					}
				} else {
					if (assetFile == null || "".equals(assetFile)) {
						targetFileName = "image";
						fileExt = ".jpg";
					} else {
						targetFileName = assetFile;
					}
				}

				// Froyo and later use the public-directory API; older releases build the same path
				// by hand from the storage root, so both end in the same subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status").getAbsolutePath();
				} else {
					pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Love & Sad Status").getAbsolutePath();
				}

				File directory = new File(pictureDir);
				if (!directory.exists()) {
					directory.mkdirs();
				}
				pictureDir = directory.getAbsolutePath();
				String targetUri = pictureDir != null ? uniqueFilePath(pictureDir, targetFileName, fileExt) : null;
				Uri parsedUri = null;
				File dest = null;
				if (targetUri != null) {
					parsedUri = Uri.parse(targetUri);
					if (parsedUri != null) {
						dest = new File(parsedUri.getPath());
					}
				}
				try {
					if (dest != null) {
						AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
						copyAsset(assetFileDescriptor, dest);
						// Asks the media scanner to index the new file so galleries can find it.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parsedUri);
						sendBroadcast(scanIntent);
					}
				} catch (IOException e) {
					e.printStackTrace();
					dest.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
				// A failed copy is reported and its file removed, but the URI is returned anyway.
				// The MediaStore step then returns null, since no file was written.
				return parsedUri;
			}
		}
		return null;
	}

	/**
	 * Streams the asset through an 8 KB buffer until read returns -1, closing both streams in
	 * finally. Exceptions are logged and rethrown so the caller can report the failure.
	 */
	private static void copyAsset(AssetFileDescriptor openFd, File dst)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(openFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Adds a counter until no file with that name exists: if wallpaper.jpg exists it tries
	 * wallpaper1.jpg, then wallpaper2.jpg, and so on. It only picks the name and creates no file.
	 */
	private static String uniqueFilePath(String baseDir, String baseName, String ext) {
		String fileName = baseName + ext;
		File f = new File(baseDir, fileName);
		int i = 0;
		while (f.exists()) {
			i++;
			fileName = baseName + i + ext;
			f = new File(baseDir, fileName);
		}
		return "file://" + baseDir + File.separator + fileName;
	}
}
