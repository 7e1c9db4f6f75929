/*
 * Shows a swipeable gallery of photos bundled as app assets. Each photo's file name, title and
 * caption come from three parallel string arrays indexed by page position. The pager adapter
 * builds one viewer fragment per page and keeps weak references to live fragments by position, so
 * that a caption toggle or a scroll can push caption visibility to every live page. From the
 * options or context menu, the current photo can be shared: it is copied to internal storage and a
 * FileProvider URI goes to a chooser. It can also be set as wallpaper after a storage permission
 * check, either through an attach-data chooser on a copy in the public Pictures folder or by
 * streaming it straight to WallpaperManager. A receiver registered in onCreate shows a success
 * toast when a wallpaper change arrives while a set request is pending.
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
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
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

public class Photogallery_1600885150_a9a1493ed7_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy, using the single wallpaperReceiver
	 * instance.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// wallpaperPending is set only by the wallpaper methods below, and clearing it here
			// means later wallpaper changes made elsewhere produce no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by page position, with weak references so the FragmentStatePagerAdapter stays the
		 * owner of each fragment. destroyItem clears a reference but keeps its key, so a lookup
		 * can return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> ref = fragmentCache.get(position);
			if(ref != null){
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// The page count is the length of the photo file array, re-read on each call. The
			// title and caption arrays must have at least as many entries, because getItem indexes
			// all three arrays by the same position.
			return getResources().getStringArray(R.array.Photogallery_1600885150_a9a1493ed7_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources resources = getResources();
			if (resources == null)
				return null;

			String[] photoFiles = resources.getStringArray(R.array.Photogallery_1600885150_a9a1493ed7_photo_files);
			String[] photoTitles = resources.getStringArray(R.array.Photogallery_1600885150_a9a1493ed7_photo_titles);
			String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1600885150_a9a1493ed7_photo_captions);

			if(photoFiles == null || photoTitles == null || photoCaptions == null)
				return null;

			// Uses the same asset folder prefix as resolvePhotoPath, so the viewer and the share
			// and wallpaper copies read the same file. The current showCaptions value is passed in
			// so a newly created page matches the toggle.
			return PhotoViewerFragment.newInstance("Photogallery_1600885150_a9a1493ed7/gallery_11/"+photoFiles[position],
										 photoTitles[position],
										 photoCaptions[position],
										 showCaptions,
										 imageCache);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns an existing fragment if the fragment manager already holds
			// one for this position. The cast assumes every page is a PhotoViewerFragment, as
			// getItem creates.
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				// Any older reference for this position is cleared and replaced, so the cache
				// points at the fragment the pager now shows.
				WeakReference<Fragment> ref = fragmentCache.get(position);
				if (ref != null) {
					ref.clear();
				}

				ref = new WeakReference<Fragment>(fragment);
				fragmentCache.put(position, ref);
			}

			return result;
		}

	}

	private Uri exportPhotoToPictures(int position, boolean wallpaper) {
		Uri intentUri = null;
		File picturesFile = null;
		String photoPath = resolvePhotoPath(position);
		if (photoPath == "")
			return intentUri;

		intentUri = Uri.parse(photoPath);
		if (intentUri == null)
			return intentUri;

		String pictureName = intentUri.getLastPathSegment();
		// Takes the extension including its dot, from the last dot of the last path segment, e.g.
		// ".jpg" for "a/b/photo.jpg".
		String extension = pictureName.substring(pictureName.lastIndexOf("."));

		if (wallpaper) {
			if (pictureName != null && !"".equals(pictureName)) {
				extension = pictureName.substring(pictureName.lastIndexOf("."));
				pictureName = "wallpaper";
			} else {
				pictureName = "wallpaper";
				extension = ".jpg";
			}
		} else {
			if (pictureName == null || "".equals(pictureName)) {
				pictureName = "image";
				extension = ".jpg";
			}
		}

		File file;
        // Both branches resolve to the same subfolder name. Newer API levels ask the platform for
        // the public Pictures directory, while older ones build that path under the external
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
        }

		// Creates the folder and any missing parent folders on the first export.
		if (!file.exists()) {
			file.mkdirs();
		}

		String uniqueUrl = file.getAbsolutePath();
		if (uniqueUrl != null) {
			uniqueUrl = makeUniqueFileUrl(uniqueUrl, pictureName, extension);
		}

		if (uniqueUrl != null) {
			intentUri = Uri.parse(uniqueUrl);
			if (intentUri != null)
				picturesFile = new File(intentUri.getPath());
		} else {
			intentUri = null;
		}

		if (picturesFile != null) {
			try {
				copyAsset(getResources().getAssets().openFd(photoPath), picturesFile);				
				// Asks the media scanner to index the new file, so gallery apps can see it and
				// MediaStore can have a row for its path.
				Intent mediascannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri);
				sendBroadcast(mediascannerIntent);
			} catch (IOException e) {
				e.printStackTrace();
				picturesFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return intentUri;
	}

	private static String makeUniqueFileUrl(String path, String name, String extension) {
		String candidateName = name + extension;
		File file = new File(path, candidateName);
		for (int i = 1; file.exists(); ++i){
			candidateName = name + i + extension;
			file = new File(path, candidateName);
		}

		return "file://" + path + File.separator + candidateName;
	}

	/**
	 * Streams the asset into copyTo through an 8 KiB buffer. Read, write and close failures are
	 * printed and rethrown, and both streams are closed in finally whichever step fails. The
	 * caller deletes a partial file.
	 */
	private static void copyAsset(AssetFileDescriptor assetFile, File copyTo) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte data[] = new byte[8 * 1024];
			inputStream = new BufferedInputStream(assetFile.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(copyTo));
			for (int count = inputStream.read(data); count != -1; count = inputStream.read(data))
				outputStream.write(data, 0, count);

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Both OK and Cancel get the same listener, so the listener must check the button id to tell
	 * them apart.
	 */
	private void showRationale(String message, DialogInterface.OnClickListener positiveListener) {
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), positiveListener).setNegativeButton(getString(android.R.string.cancel), positiveListener).create().show();
	}

	/**
	 * Builds an ACTION_SEND intent for the photo at position by copying the asset into the app's
	 * internal files directory. The copy is named after the current time in milliseconds plus the
	 * asset's extension, e.g. 123456.jpg. The intent carries a FileProvider content URI with a
	 * read grant. It returns null when sharing is disabled, the path is empty, or any exception
	 * occurs.
	 */
	private Intent buildShareIntent(int position) {
		if (!shareEnabled)
			return null;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");

		String photoPath = resolvePhotoPath(position);
		if (photoPath == "")
			return null;

		String extension = photoPath.substring(photoPath.lastIndexOf("."));
		String fileName = System.currentTimeMillis()+extension;
		File file = new File(getFilesDir(), fileName);
		try {
			InputStream inputStream = getAssets().open(photoPath);
			try {
				byte[] buffer = new byte[1024];

				FileOutputStream fout = new FileOutputStream(file);
				try {

					int n;
					// Copies in 1 KiB chunks, and the loop ends when read returns -1 at end of
					// stream.
					while ((n = inputStream.read(buffer, 0, 1024)) > 0) {
						fout.write(buffer, 0, n);
					}
				} finally {
					fout.close();
				}
			} finally {
				inputStream.close();
			}

			// The authority is the package name plus ".provider", which must match a provider the
			// app declares for its files directory.
			Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".provider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			intent.putExtra(Intent.EXTRA_STREAM, uri);

			return intent;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when sharing is off or the share intent could not be built, so callers check
	 * for null before startActivity.
	 */
	private Intent createShareChooser(int position) {
		if (!shareEnabled)
			return null;

		Intent intent = buildShareIntent(position);
		if (intent == null)
			return null;

		return Intent.createChooser(intent, getString(R.string.share_using));
	}

	/**
	 * Maps a page position to its asset path under the gallery folder. It returns "" for a
	 * negative or too-large position, or for a blank array entry. Callers treat "" as "no photo".
	 */
	private String resolvePhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1600885150_a9a1493ed7_photo_files);
		if (position >= 0 && position < photoFiles.length) {
			String photoPath = photoFiles[position];
			if (!"".equals(photoPath)) {
				photoPath = "Photogallery_1600885150_a9a1493ed7/gallery_11/"+photoPath;
				return photoPath;
			}
		}

		return "";
	}

	private void startSetWallpaper() {
		// permissionRequestCode is the permission request code; the literal 2 below and the check in
		// onRequestPermissionsResult must stay equal to it.
		permissionRequestCode = 2;
		// If the permission is already granted, the current page goes straight to applyWallpaper.
		// Otherwise the request's result comes back through onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
					public final void onClick(DialogInterface di, int i) {
						if (i == DialogInterface.BUTTON_POSITIVE)
							ActivityCompat.requestPermissions(Photogallery_1600885150_a9a1493ed7_Content.this,
							        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							        permissionRequestCode);
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Does nothing when wallpaper support is off. On GINGERBREAD or later, or when WallpaperHelper
	 * prefers a chooser, it hands off to attachAsWallpaper. Otherwise it streams the asset
	 * directly into WallpaperManager.
	 */
	private void applyWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
			 WallpaperHelper.prefersChooser())) {
			attachAsWallpaper(position);
			return;
		}

		String photoPath = resolvePhotoPath(position);
		if(photoPath == "")
			return;

		InputStream inputStream = null;
		try {
			// Set before the stream is handed over, so the receiver's toast fires for the
			// resulting change broadcast. It is reset on failure so a later change broadcast shows
			// no toast.
			wallpaperPending = true;
			inputStream = getResources().getAssets().open(photoPath);
			try {
				WallpaperManager.getInstance(this).setStream(inputStream);
			} finally {
				inputStream.close();
			}
			getActivityTitleForAnalytics();
        } catch (IOException e) {
        	wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Exports the photo to Pictures, finds or creates its MediaStore row, and offers an
	 * ACTION_ATTACH_DATA chooser with the content URI and read/write grants. NEW_TASK is added to
	 * the chooser intent before it starts.
	 */
	private void attachAsWallpaper(int position) {
		if (!wallpaperEnabled)
			return;

		String photoPath = resolvePhotoPath(position);
		if (photoPath == "")
			return;
		
		// wallpaperEnabled is true here, so the export uses the "wallpaper" base name.
		Uri uri = exportPhotoToPictures(position, wallpaperEnabled);
		// The content URI is looked up by the exported file's path, so the export must finish
		// before this query.
		uri = findMediaUri(this, new File(uri.getPath()));
		if(uri == null)
			return;

		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("mimeType", "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivityTitleForAnalytics();

		try {
			// A successful start ends the method, and the fallback below runs only when no
			// activity resolves the chooser.
			startActivity(intent);
			return;
		} catch(ActivityNotFoundException e) {
		}

		// No activity handles the chooser: fall back to setting the wallpaper directly.
		if (WallpaperHelper.hasFallback()) {
			WallpaperHelper.openWallpaperPicker(this);
			return;
		}
		try {
			if (photoPath == "")
				return;
			
			try {
				// Same pending flag handling as in applyWallpaper, so a successful direct set also
				// gets the success toast.
				wallpaperPending = true;
				InputStream inputStream = getResources().getAssets().open(photoPath);
				try {
					WallpaperManager.getInstance(this).setStream(inputStream);
				} finally {
					inputStream.close();
				}
				getActivityTitleForAnalytics();
	        } catch (IOException ioEx) {
	        	wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		} catch (NullPointerException e) {
		}
	}
	
	/**
	 * Looks up the MediaStore images row whose DATA column equals the file's absolute path. If
	 * found, it appends the row id to the external images URI, e.g. id 42 gives
	 * .../images/media/42. If no row exists but the file does, it inserts a row for that path and
	 * returns the new URI. Otherwise it returns null. The cursor is always closed in finally.
	 */
	private static Uri findMediaUri(Context context, File file) {
		Uri uri;
		String filePath = file.getAbsolutePath();
		Cursor c = context.getContentResolver().query(
		        Media.EXTERNAL_CONTENT_URI,
		    new String[] { Media._ID },
		    Media.DATA + "=? ",
		    new String[] { filePath }, null);
		try {
			if (c != null && c.moveToFirst()) {
				int id = c.getInt(c.getColumnIndex(Media._ID));
				uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(Media.DATA, filePath);
				uri = context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}

			return uri;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	int layoutStyle = -1;
	private int permissionRequestCode;
	PhotoViewPager pager;
	PhotoPagerAdapter adapter;

	/**
	 * When true, onCreate opens the pager on the "index_position" extra from the launching intent.
	 */
	private boolean honorIntentIndex = true;
	/**
	 * Evaluated once per activity instance. It controls the wallpaper menu items and whether the
	 * wallpaper methods act at all.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Shared between the wallpaper methods, which set it, and WallpaperChangeReceiver, which reads
	 * and clears it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Current caption toggle, saved and restored under the "CaptionState" key.
	 */
	private boolean showCaptions = captionsEnabled;
	private ImageCache imageCache = null;
	private static NavigationHelper reachability = new NavigationHelper();	

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600885150_a9a1493ed7_activity_title);
	}

	@Override
	protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart and returns any other style
        // unchanged.
        int ret = super.getDetailOverridesResId();
        if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (ret == R.style.DetailOverrides_UnpinnedNoImage) {
            ret = R.style.DetailOverrides_PinnedNoImage;
        }
        return ret;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return reachability.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
		// Group 2 is consumed with no action.
		final int position = pager.getCurrentItem();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled)
					startSetWallpaper();
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareChooser(position);
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1600885150_a9a1493ed7_activity_title);

		// A restored state keeps the user's caption choice, defaulting to true when the key is
		// missing. A fresh start uses captionsEnabled.
		if (savedInstanceState != null)
			showCaptions = savedInstanceState.getBoolean("CaptionState", true);
		else
			showCaptions = captionsEnabled;
		
		// Must be set before the adapter is attached, because getItem passes it to every new page.
		imageCache = ImageCache.getInstance(this);
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, using the same receiver instance.
        registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts a 16dp gap between pages into pixels for the current display density.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (honorIntentIndex) {
			Bundle extras = getIntent().getExtras();
			// -1 means the extra is absent, and the pager then stays on its default first page.
			int position = extras != null ? extras.getInt("index_position", -1) : -1;
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}

		/* Load the banner ad. */
		{
			LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdLoader.loadAd(this, bottomLayout, AdConfig.CONTENT);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled)
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		
		if (shareEnabled)
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {						
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

        if (shareEnabled) {
            // The share item is added in code, not from the menu resource. It uses R.id.share so
            // onOptionsItemSelected routes it, and it is always shown as a toolbar action.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

		return super.onCreateOptionsMenu(menu);
	}

	/* Load the banner ad. */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, bottomLayout, AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				{
					// The current page is updated with animation. Other pages still held in the
					// weak cache are updated without animation, and cleared or missing entries are
					// skipped.
					showCaptions = !showCaptions;

					int position = pager.getCurrentItem();
					updateFragmentState(position, showCaptions, true);
					for (int i = 0, len = adapter.getCount(); i < len; ++i) {
						Fragment cached = null;
						WeakReference<Fragment> ref = adapter.fragmentCache.get(i);
						if (ref != null)
							cached = ref.get();
						PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
						if ((i != position) && fragment != null)
							fragment.setCaptionVisible(showCaptions, false);
					}
				}
				break;
			case R.id.share:
				{
					Intent intent = createShareChooser(pager.getCurrentItem());
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			case R.id.set_as_wallpaper:
				startSetWallpaper();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper storage request, is handled here. Other codes go to
        // the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
		// Only the first result is checked, and a denial does nothing.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			int position = pager.getCurrentItem();
			applyWallpaper(position);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores the toggle before the superclass restores views, defaulting to true when
			// the key is absent.
			showCaptions = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Stored under the same key that onCreate and onRestoreInstanceState read.
			savedInstanceState.putBoolean("CaptionState", showCaptions);
		}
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
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Positions outside the adapter are ignored, so position + 1 past the last page is safe.
	 * instantiateItem also refreshes the cache entry. visible is passed on as the caption
	 * visibility.
	 */
	private void updateFragmentState(int position, boolean visible, boolean animated) {
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
			if (fragment != null)
				fragment.setCaptionVisible(visible, animated);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, the page at position and the one after it can both be partly visible, so
		// both get the current caption state. updateFragmentState ignores a position past the last
		// page.
		updateFragmentState(position, showCaptions, false);
		updateFragmentState(position + 1, showCaptions, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		// Re-syncs the newly selected page in case it was created or restored with an older
		// caption state.
		updateFragmentState(position, showCaptions, false);
	}
}
