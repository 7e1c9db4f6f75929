/*
 * Shows a swipeable gallery of photos whose asset files, titles and captions come from
 * string-array resources, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per asset and keeps weak references
 * to live fragments, so a caption toggle can reach pages that already exist. Pages created later
 * read the activity-wide captionsVisible flag, which is saved and restored across recreation.
 * Sharing copies the asset into app-private storage and hands it out through a FileProvider URI.
 * Setting a wallpaper checks storage permission first, then either copies the asset to the public
 * Pictures directory and offers a "set as" chooser, or streams the asset into WallpaperManager; a
 * receiver registered in onCreate and removed in onDestroy confirms a pending change.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Photogallery_1600885154_758e20f8d0_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one helper is shared by every instance; only isParentReachable uses it.
	 */
	private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();

	PhotoViewPager pager;

	PhotoPagerAdapter pagerAdapter;

	int selectedIndex = -1;

	private boolean honorIntentIndex = true;

	/**
	 * Computed once per instance; when false, the wallpaper menu entries are removed or never
	 * added, and setWallpaper and launchSetAsChooser return at once.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    private boolean shareEnabled = true;

	// Caption state is per activity and not per fragment
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
	 * so the success toast appears only for changes this activity started.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Flipped by the captions menu item, passed to every fragment built in getItem, and written to
	 * and read from the "CaptionState" key.
	 */
	private boolean captionsVisible = captionsEnabled;

	private ImageCache imageCache = null;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A bundle without the key yields true, so captions show by default.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1600885154_758e20f8d0_activity_title);

		// Restore caption state from saved instance
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; the receiver holds the
        // activity through its inner class.
        registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);

		// Converts 16 dp to pixels for the gap between pages; on a screen with density 2.0 this
		// gives 32 px.
		int viewPagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(viewPagerMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// A missing extras bundle or key leaves startItem at -1, so the pager stays on page 0;
		// otherwise it jumps to the given page without a scroll animation.
		if (honorIntentIndex) {
			int startItem = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				startItem = extras.getInt("index_position", -1);
			}
			if (startItem != -1) {
				pager.setCurrentItem(startItem, false);
			}
		}

        // The same content ad slot is loaded again in onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Captions and wallpaper come from the inflated menu and are removed when disabled;
			// share is added in code, pinned to the action bar and given its icon.
			if (!captionsEnabled) menu.removeItem(R.id.captions);
			if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
		}
		if (shareEnabled) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
            if (shareItem != null) {	
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				// Shares the page now on screen; the item counts as handled even when no intent
				// could be built.
				Intent intent = createShareChooser(pager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				return true;
			case R.id.set_as_wallpaper:
				// Leads to setWallpaper on the current page once write-storage permission is held,
				// possibly after a rationale dialog and the permission callback.
				checkStoragePermission();
				return true;
			case R.id.captions:
				// The current page crossfades its caption, while other cached pages switch at
				// once; pages not yet created pick up the new value in getItem.
				captionsVisible = !captionsVisible;

				int currentPos = pager.getCurrentItem();

				// Update current page caption visibility and play transition
				updateFragmentCaption(currentPos, captionsVisible, true);

				// Update captions for pages that are in cache
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					// No entry exists for a page never instantiated, and get() returns null once
					// the page was destroyed or collected, so those pages are skipped.
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					if (fragmentRef != null) {
						cached = fragmentRef.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != currentPos && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Items are told apart by group id (1 wallpaper, 3 share) because each has Menu.NONE
			// as its item id.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = pager.getCurrentItem();

		if (index == -1) {
			return super.onContextItemSelected(item);
		}

		// Group 2 is consumed without any action; unknown groups go to the superclass.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					checkStoragePermission();
				}
				return true;
			case 2:
				return true;
            case 3:
                if (shareEnabled) {
                    Intent chooser = createShareChooser(index);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600885154_758e20f8d0_activity_title);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        // Maps each unpinned detail style to its pinned counterpart; any other style is returned
        // unchanged.
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public String[] getParentClassNamesArray() {
	    return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
    /**
     * Reacts to every wallpaper change but toasts only when this activity set wallpaperPending,
     * and clears the flag so a later outside change shows nothing.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by page position; weak references let the FragmentManager free destroyed fragments
		 * without this map keeping them alive.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// The page count is the length of the photo-files array; getItem indexes the titles
			// and captions arrays at the same positions, so they must be at least as long.
			return getResources().getStringArray(R.array.Photogallery_1600885154_758e20f8d0_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment the FragmentManager already holds or calls
			// getItem; any older reference for this position is cleared before the new one is
			// stored.
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) fragmentRef.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return result;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays, but its cleared reference now yields null, which the caption
			// loop treats as absent.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) fragmentRef.clear();
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			final Resources resources = getResources();
			if (resources == null) return null;
			final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1600885154_758e20f8d0_photo_files);
			final String[] titles = resources.getStringArray(R.array.Photogallery_1600885154_758e20f8d0_photo_titles);
			final String[] captions = resources.getStringArray(R.array.Photogallery_1600885154_758e20f8d0_photo_captions);
			if (photoFiles == null || titles == null || captions == null) {
				return null;
			}
			// Builds the same asset path as getAssetPath, e.g. file "a.jpg" becomes
			// "Photogallery_1600885154_758e20f8d0/gallery_12/a.jpg".
			final String filename = String.format("%s/%s/%s", "Photogallery_1600885154_758e20f8d0", "gallery_12", photoFiles[position]);
			return PhotoViewerFragment.newInstance(filename, titles[position], captions[position], captionsVisible, imageCache);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Update captions visibility as we advance through each page
		updateFragmentCaption(position, captionsVisible, false);
		// During a swipe the next page is partly visible, so it is updated too;
		// updateFragmentCaption ignores a position past the last page.
		updateFragmentCaption(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// The pager's active view reference is dropped whenever a new page settles.
		pager.activeView = null;
		updateFragmentCaption(position, captionsVisible, false);
	}

	private void updateFragmentCaption(int position, boolean visible, boolean crossfade) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// Calling instantiateItem returns the existing fragment or creates one, and also
			// refreshes the fragmentRefs entry; positions outside the page range are skipped.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, crossfade);
			}
		}
	}

	/**
	 * Copies in 8 KiB chunks until read returns -1; errors are printed and rethrown, and the
	 * streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(sourceAsset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
			for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static Uri findOrInsertMediaUri(Context context, File file) {
		String absolutePath = file.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
		// Looks for a MediaStore image row whose DATA column equals the file's absolute path.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }
				, MediaStore.Images.Media.DATA + "=? "
				, new String[] { absolutePath }
				, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				// An existing row gives a content URI from its id; id 42 gives the external images
				// URI with "/42" appended.
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			// With no matching row, a new row pointing at the file is inserted, but only if the
			// file exists; otherwise null.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absolutePath);
				return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String uniqueFileUrl(String path, String name, String extension){
		int counter = 0;
		String fileName = name + extension;
		File file = new File(path, fileName);
		while (file.exists()){
			counter++;
			fileName = name + counter + extension;
			file = new File(path, fileName);
		}		
		return "file://" + path + File.separator + fileName;
	}

	private Uri exportPhotoToGallery(int position, boolean isWallpaper) {
		File destinationFile = null;
		
		String assetPath = getAssetPath(position);
		if (assetPath == "") {
			return null;
		}

		Uri sourceAssetUri = Uri.parse(assetPath);
		if (sourceAssetUri == null) {
			return null;
		}

		String name = sourceAssetUri.getLastPathSegment();
		// The extension keeps the dot, so a last segment of "beach.png" gives ".png".
		String extension = name.substring(name.lastIndexOf("."));

		// launchSetAsChooser passes wallpaperEnabled, which is true once past its guard, so that
		// path always names the copy "wallpaper" plus the extension.
		if (isWallpaper) {
			extension = (name != null && !"".equals(name)) ? name.substring(name.lastIndexOf(".")) : ".jpg";
			name = "wallpaper";
		} else {
			extension = (name != null && !"".equals(name)) ? name.substring(name.lastIndexOf(".")) : ".jpg";
			name = (name != null && !"".equals(name)) ? name : "image";
		}

		File destinationDirectory;
		// API 8 and later use the public Pictures directory; older builds assemble the same
		// location by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
		} else {
			destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
		}

		if (!destinationDirectory.exists()) destinationDirectory.mkdirs();

		String path = destinationDirectory.getAbsolutePath();
		path = (path != null) ? uniqueFileUrl(path, name, extension) : null;

		Uri dstAssetUri = null;
		if (path != null) {
			dstAssetUri = Uri.parse(path);
			if (dstAssetUri != null) {
				destinationFile = new File(dstAssetUri.getPath());
			}
		}

		if (destinationFile != null) {
			AssetFileDescriptor sourceAssetFd = null;
			try {
				sourceAssetFd = getResources().getAssets().openFd(assetPath);
				copyAssetToFile(sourceAssetFd, destinationFile);
				// Asks the media scanner to index the new file so gallery apps can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstAssetUri));
			} catch (IOException e) {
				e.printStackTrace();
				destinationFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return dstAssetUri;
	}

	private void checkStoragePermission() {
		// Stored in the field for the rationale dialog's callback; the value 2 matches the case in
		// onRequestPermissionsResult.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Only the dialog's positive button starts the request; cancel does nothing, so no
			// wallpaper is set.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1600885154_758e20f8d0_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			// already granted permissions
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// Only the first result is checked because one permission is requested; a
				// cancelled request gives an empty array and nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
			}
			break;
			default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    private void showPermissionRationale(String text, DialogInterface.OnClickListener onClick) {
        // The same listener serves both buttons, so it must check which button was pressed.
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(getString(android.R.string.ok), onClick)
                .setNegativeButton(getString(android.R.string.cancel), onClick)
                .create()
                .show();
    }

    private Intent buildShareIntent(int index) {
		// Copies the asset into app-private files under a name made of the current time in
		// milliseconds plus the asset's extension, then exposes it through the FileProvider with
		// the "<package>.provider" authority. Any exception, including a missing provider, is
		// swallowed and null is returned.
		if (shareEnabled) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/*");
			String assetPath = getAssetPath(index);
			if (assetPath != "") {
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File file = new File(getFilesDir(), fileName);
				InputStream is = null;
				try {
					is = getAssets().open(assetPath);
					try {
						byte[] buffer = new byte[1024];
						int bytesRead = 0;
						FileOutputStream fos = new FileOutputStream(file);
						try {
							// Copies 1 KiB at a time and stops when read returns 0 or -1.
							while((bytesRead = is.read(buffer, 0, buffer.length)) > 0){
								fos.write(buffer, 0, bytesRead);
							}
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}
					Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					// Lets the receiving app read the content URI without holding storage
					// permission itself.
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return sendIntent;
				} catch (Exception e) { }
			}
		}
		return null;
	}

    /**
     * Returns null when sharing is disabled or the send intent could not be built; callers check
     * for null before starting it.
     */
    private Intent createShareChooser(int index) {
		if (shareEnabled) {
			Intent intent = buildShareIntent(index);
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Returns "" for a negative or out-of-range position or a blank entry; every caller checks for
	 * "" before using the path.
	 */
	private String getAssetPath(int position) {
        Resources resources = getResources();
        final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1600885154_758e20f8d0_photo_files);
        return (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) ?
                String.format("%s/%s/%s", "Photogallery_1600885154_758e20f8d0", "gallery_12", photoFiles[position])
                : "";
    }

	private void setWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		// Uses the chooser path on Gingerbread and later or when the helper prefers it; otherwise
		// the asset is streamed into WallpaperManager here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
			launchSetAsChooser(position);
		} else {
			String assetPath = getAssetPath(position);
			if (assetPath == "") {
				return;
			}
			try {
				// Set before the write so the change broadcast finds it; reset in the catch if
				// opening or writing fails.
				wallpaperPending = true;
				InputStream ips = getResources().getAssets().open(assetPath);
				try {
					WallpaperManager.getInstance(this).setStream(ips);
				} finally {
					ips.close();
				}
				// The returned title is discarded.
				getActivityTitleForAnalytics();
			} catch (IOException ioe) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void launchSetAsChooser(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		String assetPath = getAssetPath(position);
		if (assetPath == "") {
			return;
		}
		// The asset is first copied to public storage, and its MediaStore content URI is then
		// given to the ATTACH_DATA target with read and write grants.
		Uri wallpaperUri = exportPhotoToGallery(position, wallpaperEnabled);
		Uri dstAssetUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));

		if (dstAssetUri != null) {
			Intent mediaIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			mediaIntent.setDataAndType(dstAssetUri, "image/*");
			mediaIntent.putExtra("mimeType", "image/*");
			mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooserIntent = Intent.createChooser(mediaIntent, getString(R.string.set_as_chooser_title));
			// NEW_TASK starts the chooser as a new task.
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getActivityTitleForAnalytics();

			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException e) {
				// With no app for the chooser, the helper's wallpaper picker is used if available;
				// otherwise the asset is streamed into WallpaperManager as in setWallpaper.
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.openWallpaperPicker(this);
				} else {
					try {
						if (assetPath == "") {
							return;
						}
						wallpaperPending = true;
						InputStream ips = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(ips);
						} finally {
							ips.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ioe) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} catch (NullPointerException e2) {	}
				}
			}
		}
	}

    /**
     * Assigned in checkStoragePermission before the rationale callback reads it.
     */
    private int permissionRequestCode;
}
