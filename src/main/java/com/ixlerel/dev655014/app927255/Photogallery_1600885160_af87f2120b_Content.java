/*
 * Shows a swipeable photo gallery whose images are bundled assets listed in string-array
 * resources, with actions to toggle captions, share the current photo and set it as wallpaper.
 * onCreate connects a PhotoPagerAdapter to the PhotoViewPager and jumps to the page given by the
 * "index_position" extra. Page-change callbacks and the captions toggle push the shared
 * captionsVisible flag into each live PhotoViewerFragment. Sharing copies the asset into internal
 * storage and sends it through a FileProvider URI. Setting a wallpaper goes through
 * requestWallpaperPermission and then setWallpaper, which either copies the photo to the public
 * Pictures folder and offers an attach-data chooser, or streams the asset straight into
 * WallpaperManager.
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class Photogallery_1600885160_af87f2120b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares one helper; isParentReachable asks it
	 * about the "material" parent.
	 */
	private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int pendingIndex = -1;
	/**
	 * Set to 2 by requestWallpaperPermission and passed as the request code from the rationale
	 * dialog; onRequestPermissionsResult only acts on code 2.
	 */
	private int storagePermissionRequestCode;

	private boolean scrollToIndexOnCreate = true;
	/**
	 * Computed once per instance; when false, the wallpaper menu item and context entry are left
	 * out, and setWallpaper and launchSetAsIntent return at once.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to true just before a direct WallpaperManager write and back to false on IOException;
	 * the receiver only shows its success toast while it is true, so wallpaper changes made
	 * elsewhere do not trigger the toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts from captionsEnabled; onCreate and onRestoreInstanceState replace it with the saved
	 * "CaptionState" value, which defaults to true.
	 */
	private boolean captionsVisible = captionsEnabled;

	private ImageCache imageCache = null;

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps the two unpinned detail styles for their pinned counterparts; any other style id
		// passes through unchanged.
		int result = super.getDetailOverridesResId();

		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (result == R.style.DetailOverrides_UnpinnedNoImage)
			result = R.style.DetailOverrides_PinnedNoImage;

		return result;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1600885160_af87f2120b_activity_title);

		// A saved state from a previous instance takes priority, so caption visibility survives
		// rotation; a fresh launch uses captionsEnabled.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		imageCache = ImageCache.getInstance(this);

		// register WallpaperChangeReceiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		registerReceiver(wallpaperChangeReceiver, intentFilter);

		// Create an adapter that when requested, will return a fragment
		// representing an object in the collection.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives a 32
		// px margin.
		final int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
				.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// A missing extra leaves the index at -1, so the pager stays on page 0; otherwise it jumps
		// to that page without the smooth-scroll animation.
		if (scrollToIndexOnCreate) {
			int index = -1;
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}

			if (index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}

		int layoutId = R.id.contentAdLayout;
		LinearLayout ll = (LinearLayout)findViewById(layoutId);
		// Loads the content ad into contentAdLayout; onDelayedAdLoad repeats the same load into
		// the same layout.
		AdLoader.loadAd(this, ll, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		int layoutId = R.id.contentAdLayout;
		LinearLayout ll = (LinearLayout)findViewById(layoutId);
		AdLoader.loadAd(this, ll, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
	}
	public Photogallery_1600885160_af87f2120b_Content() {
		super();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperChangeReceiver);
	}

	public final class PhotoPagerAdapter extends
			FragmentStatePagerAdapter {

		/**
		 * Maps each position to a weak reference to the fragment most recently instantiated there.
		 * The references are weak so the map never keeps a destroyed page alive. The captions
		 * toggle walks this map to reach off-screen fragments that still exist.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(final int i) {
			// Reads three parallel arrays on each call; getCount uses only the photo files array,
			// so the title and caption arrays must be at least as long or indexing throws. Returns
			// null when the resources or any array are null.
			final Resources res = getResources();
			if (res != null) {
				final String[] photos = res
						.getStringArray(R.array.Photogallery_1600885160_af87f2120b_photo_files);
				final String[] titles = res
						.getStringArray(R.array.Photogallery_1600885160_af87f2120b_photo_titles);
				final String[] captions = res
						.getStringArray(R.array.Photogallery_1600885160_af87f2120b_photo_captions);

				if ((photos != null) && (titles != null) && (captions != null)) {
					// The asset path is the gallery folder prefix plus the file entry, the same
					// form that getPhotoAssetPath builds.
					return PhotoViewerFragment.newInstance("Photogallery_1600885160_af87f2120b/gallery_14/" + photos[i],
							titles[i], captions[i], captionsVisible, imageCache);
				}
			}
			return null;
		}

		@Override
		public final int getCount() {
			return getResources()
					.getStringArray(
							R.array.Photogallery_1600885160_af87f2120b_photo_files).length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// super returns either the fragment already held for this position or a new one; any
			// earlier reference is cleared before the new one is stored.
			final Object o = super.instantiateItem(container, position);
			if (o != null) {
				final PhotoViewerFragment fragment = (PhotoViewerFragment)o;

				final WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}

				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return o;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// Clears the referent but keeps the map entry, so later lookups at this position yield
			// a reference whose get() returns null.
			super.destroyItem(container, position, object);

			final WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// The share item is added in code rather than inflated, and it is pinned to the action
			// bar with a share icon.
			final MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, com.ixlerel.dev655014.app927255.R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page is refreshed with the reset flag set to true; other pages that
				// still hold a live cached fragment are updated without a reset.
				captionsVisible = !(captionsVisible);
				final int currentIndex = viewPager.getCurrentItem();
				refreshFragmentAt(currentIndex, captionsVisible, true);
				// Position i equal to currentIndex is skipped because it was already refreshed
				// above; positions whose reference is missing or cleared are also skipped.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					final WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(i);
					if (fragmentRef != null) {
						cached = fragmentRef.get();
					}
					final PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
					if ((i != currentIndex) && (fragment != null)) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;

			case R.id.set_as_wallpaper:
				requestWallpaperPermission();
				return true;
			case R.id.share:
				Intent intent = createShareChooser(viewPager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}



	// Page scroll state changes need no handling.
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	// Refreshes the captions of the current and the next page while scrolling.
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both the page being left and the next page are refreshed while dragging; when position
		// is the last page, position+1 fails the bounds check in refreshFragmentAt and is ignored.
		refreshFragmentAt(position, captionsVisible, false);
		refreshFragmentAt(position+1, captionsVisible, false);
	}

	// Called when a page becomes selected.
	@Override
	public final void onPageSelected(int position) {
		// Clears the pager's activeView before the newly selected page's caption state is applied.
		viewPager.activeView = null;
		refreshFragmentAt(position, captionsVisible, false);
	}

	private void refreshFragmentAt(int position, boolean captionState,
								   boolean resetReadMorePagerOnChange) {
		// Pages outside 0 to getCount()-1 are ignored. The fragment is obtained through
		// instantiateItem, which returns the existing page or creates one, and also refreshes
		// fragmentCache for that position.
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			final PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter
					.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(captionState, resetReadMorePagerOnChange);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Entries are told apart by group id, with 1 for wallpaper and 3 for share;
		// onContextItemSelected switches on the same ids.
		if (wallpaperEnabled) {
			menu.add(1, Menu.NONE, Menu.NONE,
					R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE,
					com.ixlerel.dev655014.app927255.R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int currentIndex = viewPager.getCurrentItem();
		// Group 2 has no entry but is still consumed; unknown groups and a current item of -1 fall
		// through to super.
		if (currentIndex != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						requestWallpaperPermission();
					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent intent = createShareChooser(currentIndex);
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Written under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	/**
	 * Returns "" for an index outside the array or an empty entry, and callers compare against
	 * that literal. For example, index 2 with entry "c.jpg" yields the gallery prefix followed by
	 * "c.jpg".
	 */
	private String getPhotoAssetPath(int index) {
		final String[] photos = getResources()
				.getStringArray(
						R.array.Photogallery_1600885160_af87f2120b_photo_files);
		if ((index >= 0) && (index < photos.length)
				&& (!"".equals(photos[index]))) {
			return "Photogallery_1600885160_af87f2120b/gallery_14/" + photos[index];
		} else {
			return "";
		}
	}

	private Intent createShareChooser(final int index) {
		// Wraps the send intent in a system chooser; returns null when sharing is disabled or the
		// copy failed, so callers start nothing.
		if (!shareEnabled) return null;

		Intent intent = createShareIntent(index);
		if (intent != null) {
			return Intent.createChooser(intent, getString(R.string.share_using));
		}

		return null;
	}

	private Intent createShareIntent(int index) {
		if (shareEnabled) {
			final Intent result = new Intent(Intent.ACTION_SEND);
			result.setType("image/*");

			final String assetPath = getPhotoAssetPath(index);
			if (assetPath != "") {
				// Keeps the extension from the last dot and names the copy after the current time
				// in milliseconds, for example "12345.jpg", in the app's internal files directory.
				final String extension = assetPath.substring(assetPath
						.lastIndexOf("."));
				final String unique = System.currentTimeMillis() + extension;
				final File file = new File(getFilesDir(), unique);
				InputStream is = null;
				FileOutputStream fos = null;

				try {
					is = getAssets().open(assetPath);
					try {
						// Copies in 1024-byte chunks; each stream is closed in its own finally
						// block even when the copy fails.
						byte[] buffer = new byte[1024];
						int read = 0;
						fos = new FileOutputStream(file);
						try {
							while ((read = is.read(buffer, 0, 1024)) > 0) {
								fos.write(buffer, 0, read);
							}
						} finally {
							fos.close();
						}
						fos = null;
					} finally {
						is.close();
					}
					is = null;
					// The authority is the package name plus ".provider", which must match the
					// FileProvider declared in the manifest; the read grant lets the receiving app
					// open the URI.
					final Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					result.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (Exception e) {
					return null;
				}

				return result;
			}
		}
		return null;
	}

	private void setWallpaper(int index) {
		if (!wallpaperEnabled) return;

		// On GINGERBREAD and later, or when WallpaperHelper.prefersChooser() is true, the photo
		// goes through the attach-data chooser; otherwise the asset is streamed directly into
		// WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
			launchSetAsIntent(index);
		} else {
			final String assetPath = getPhotoAssetPath(index);
			if (assetPath != "") {
				try {
					// Set before setStream so that the resulting wallpaper-changed broadcast shows
					// the success toast.
					wallpaperPending = true;
					final InputStream is = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						is.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Copies the photo into a public Pictures subfolder under a unique name and returns its file
	 * URI. When called for a wallpaper, the title becomes "wallpaper" and the asset's extension is
	 * kept, so "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that name is taken.
	 */
	private Uri copyImageToPictures(int index, boolean isWallpaper) {
		final String assetPath = getPhotoAssetPath(index);
		if (assetPath != "") {
			final Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				final String assetFileName = assetUri.getLastPathSegment();
				String fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
				String fileTitle = assetFileName;
				if (isWallpaper) {
					fileTitle = "wallpaper";
					if (assetFileName != null && !"".equals(assetFileName)) {
						fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
					} else {
						fileExtension = ".jpg";
					}
				} else if (assetFileName == null || "".equals(assetFileName)) {
					fileTitle = "image";
					fileExtension = ".jpg";
				}

				final File appFolder;

				// Uses the public Pictures directory API on FROYO and later, and builds the same
				// path by hand from the external storage root on older devices.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
				} else {
					appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
				}

				if (!appFolder.exists()) {
					appFolder.mkdirs();
				}

				File imageFile = null;
				Uri imageFileUri = null;
				String outputPath = appFolder.getAbsolutePath();
				if (outputPath != null) {
					outputPath = buildUniqueFileUri(outputPath, fileTitle, fileExtension);
				}
				if (outputPath != null) {
					imageFileUri = Uri.parse(outputPath);
					if (imageFileUri != null) {
						imageFile = new File(imageFileUri.getPath());
					}
				}

				if (imageFile != null) {
					try {
						final AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(fd, imageFile);
						// Asks the media scanner to index the new file so that it can appear in
						// the MediaStore and in gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri));
					} catch (IOException e) {
						// On failure, the partly written file is deleted and a toast is shown, but
						// the URI is still returned to the caller.
						e.printStackTrace();
						imageFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return imageFileUri;
			}
		}
		return null;
	}

	/**
	 * Copies through buffered streams with an 8192-byte buffer. Failures are logged and rethrown,
	 * and the input stream is closed before the output stream.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File file) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(fd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[8192];
			int length;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static Uri getMediaStoreUri(Context context, File file) {
		final String absolutePath = file.getAbsolutePath();
		// Looks up the image row whose DATA column equals the file's absolute path.
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { absolutePath }, null);
		try {
			// A match is returned as the media content URI with the row id appended. With no
			// match, a new row is inserted for the file if it exists on disk, and the URI from the
			// insert is returned. Otherwise the result is null. The cursor is closed in every
			// case.
			if (cursor != null && cursor.moveToFirst()) {
				final int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				final Uri baseUri = Uri.parse("content://media/external/images/media");
				return Uri.withAppendedPath(baseUri, String.valueOf(id));
			} else if (file.exists()) {
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absolutePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String buildUniqueFileUri(String folderPath, String fileTitle, String fileExtension) {
		String uniqueFileName = fileTitle + fileExtension;

		File file = new File(folderPath, uniqueFileName);
		int i = 0;
		while (file.exists()) {
			i++;

			uniqueFileName = fileTitle + i + fileExtension;
			file = new File(folderPath, uniqueFileName);
		}
		return "file://" + folderPath + File.separator + uniqueFileName;
	}

	private void launchSetAsIntent(int index) {
		if (!wallpaperEnabled) return;

		final String assetPath = getPhotoAssetPath(index);
		if (assetPath != "") {
			// Copies the photo into Pictures, resolves a MediaStore URI for it, and sends that URI
			// in an ACTION_ATTACH_DATA chooser with read and write grants. No chooser is started
			// if no MediaStore URI was found.
			final Uri imageFileUri = copyImageToPictures(index, wallpaperEnabled);
			final Uri mediaStoreUri = getMediaStoreUri(this, new File(imageFileUri.getPath()));

			if (mediaStoreUri != null) {
				final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(mediaStoreUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				final Intent chooser = Intent.createChooser(intent,
						getString(R.string.set_as_chooser_title));
				// NEW_TASK is added to the chooser intent itself, not to the inner attach intent.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();

				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					// If no activity can handle the chooser, WallpaperHelper's picker is opened
					// when available; otherwise the asset is streamed into WallpaperManager as in
					// setWallpaper.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.openWallpaperPicker(this);
					} else {
						try {
							if (assetPath != "") {
								try {
									wallpaperPending = true;
									final InputStream is = getResources().getAssets().open(assetPath);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException ioe) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException ne) {

						}
					}
				}
			}
		}
	}

	private void requestWallpaperPermission() {
		// With WRITE_EXTERNAL_STORAGE already granted, the wallpaper is set for the current page
		// at once. Otherwise a rationale dialog is shown when the system suggests one, or the
		// permission is requested directly. The result arrives in onRequestPermissionsResult.
		storagePermissionRequestCode = 2;

		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final String message = getString(com.ixlerel.dev655014.app927255.R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button requests the permission; the same listener
						// handles cancel, which does nothing.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1600885160_af87f2120b_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									storagePermissionRequestCode);
						}
					}

				};

				showPermissionRationale(message, listener);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			setWallpaper(viewPager.getCurrentItem());
		}
	}

	private void showPermissionRationale(final String message, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, which tells them apart by the which argument.
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getString(android.R.string.ok), listener)
				.setNegativeButton(getString(android.R.string.cancel), listener)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// The wallpaper is set for the page that is current when the result arrives,
					// which may differ from the page current when the request was made.
					setWallpaper(viewPager.getCurrentItem());
				}
				return;
			}
		}
		// Request codes other than 2 are handed to the superclass.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600885160_af87f2120b_activity_title);
	}

	@Override
	public void onStart() {
		super.onStart();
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
	public void onBackPressed() {
		super.onBackPressed();
	}

}
