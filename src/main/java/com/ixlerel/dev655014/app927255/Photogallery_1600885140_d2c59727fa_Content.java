/*
 * Shows a swipeable full-screen gallery of images bundled as app assets, and lets the user toggle
 * captions, share the current photo, or set it as wallpaper. A string-array resource of file names
 * turns each page position into an asset path under a fixed gallery subfolder, and the pager
 * adapter builds one fragment per position from the matching file, title and caption entries.
 * Sharing copies the asset into internal storage and hands it out through a FileProvider Uri.
 * Setting a wallpaper first checks the storage permission, then saves a copy to the public
 * Pictures folder and registers it with MediaStore. It then offers the copy through a "set as"
 * chooser, and on older devices or when no app handles the chooser, it streams the asset straight
 * into WallpaperManager. The caption flag is shared between the adapter and the live fragments,
 * and the wallpaper flag is shared with a broadcast receiver that toasts on success.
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

public class Photogallery_1600885140_d2c59727fa_Content extends AndromoActivity
		implements
		ViewPager.OnPageChangeListener {
	/**
	 * Its current item is the index that the share, wallpaper and caption actions work on.
	 */
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int pendingIndex = -1;
	/**
	 * When true, onCreate jumps to the page named by the "index_position" intent extra.
	 */
	private boolean restorePositionEnabled = true;
	/**
	 * Computed once when the activity is constructed; it gates the wallpaper menu entries,
	 * setWallpaper and setAsImage.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

	private boolean shareEnabled = true;

	private boolean captionsDefault = true;
	/**
	 * One final instance, so the same object is passed to registerReceiver in onCreate and
	 * unregisterReceiver in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set true just before a wallpaper stream is written directly, and cleared on IOException or
	 * once the receiver has shown its success toast. Wallpaper changes that did not start here
	 * therefore produce no toast.
	 */
	private boolean wallpaperJustSet = false;

	/**
	 * Overwritten from saved state in onCreate and onRestoreInstanceState, and read by the adapter
	 * whenever it creates a page.
	 */
	private boolean captionsVisible = captionsDefault;
	/**
	 * Assigned in onCreate before the adapter exists, because getItem passes it into every
	 * fragment.
	 */
	private ImageCache imageCache = null;

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
	 * EXTERNAL_CONTENT_URI with that row id appended; for example, id 42 gives
	 * .../images/media/42. With no row, it inserts one holding only the path, but only if the file
	 * exists on disk, and otherwise returns null. The finally block closes the cursor on every
	 * return path.
	 */
	private static Uri getOrInsertMediaUri(Context context, final File file) {
		String path = file.getAbsolutePath();

		ContentResolver contentResolver = context.getContentResolver();

		Cursor mediaCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
		try {
			if (mediaCursor != null && mediaCursor.moveToFirst()) {
				int mediaId = mediaCursor.getInt(mediaCursor.getColumnIndex( MediaStore.Images.Media._ID));
				Uri baseMediaUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return Uri.withAppendedPath(baseMediaUrl, String.valueOf(mediaId));
			} else {
				if (file.exists()) {

					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, path);

					return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} else {
					return null;
				}
			}
		} finally {
			if (mediaCursor != null) {
				mediaCursor.close();
			}
		}
	}

	/**
	 * Make sure the file name is unique
	 * Allows multiple pictures to be saved of the same thing
	 * eg. wallpaper.jpg
	 * wallpaper1.jpg
	 * wallpaper2.jpg
	 * etc.
	 */
	private static String uniqueFileName(final String path, final String filename, final String extension) {
		String candidateName = filename + extension;
		// Create a new file pointing to the image path
		File file = new File(path, candidateName);
		int count = 0;

		while (file.exists()) {
			count++;
			candidateName = filename + count + extension;
			file = new File(path, candidateName);
		}

		return "file://" + path + File.separator + candidateName;
	}

	/**
	 * Copies the asset for the given index into a fixed folder under the public Pictures
	 * directory, using a name that does not collide with existing files. It then asks the media
	 * scanner to index the copy and returns the file Uri. It returns null when the index has no
	 * photo path.
	 */
	private Uri saveToPictures(final int index, final boolean wallpaper) {

		String path = getPhotoPath(index);

		if (path != "") {
			Uri assetUri = Uri.parse(path);
			// Point to the resource from its Uri
			if (assetUri != null) {
				// Get the Uri path and sort out the name
				String filename = assetUri.getLastPathSegment();
				// The extension keeps its dot, taken from the last dot onward; for example,
				// "sunset.png" gives ".png".
				String extension = filename.substring(filename.lastIndexOf("."));

				// Check some file extensions
				if (wallpaper) {
					// In wallpaper mode the base name becomes "wallpaper" but the asset's
					// extension is kept, so sunset.png is saved as wallpaper.png, then
					// wallpaper1.png, and so on.
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					// Outside wallpaper mode the asset's own file name is reused.
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}

				// Create a new file as a place to put the image

				File saveDirectory;

				// getExternalStoragePublicDirectory exists from API 8, so older builds put the
				// Pictures path together by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
				} else {
					saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
				}

				// Make the directory
				if (!saveDirectory.exists()) {
					//noinspection ResultOfMethodCallIgnored
					saveDirectory.mkdirs();
				}

				// Get the folder path name
				String folderName = saveDirectory.getAbsolutePath();
				String tempPath = folderName;

				// Sort out the file name
				if (folderName != null) {
					tempPath = uniqueFileName(folderName, filename, extension);
				}

				File out;

				Uri savedUri = null;

				// Create a file using the Uri
				if (tempPath != null) {
					savedUri = Uri.parse(tempPath);
					out = null;

					if (savedUri != null) {
						// getPath drops the scheme, leaving the absolute filesystem path of the
						// target file.
						out = new File(savedUri.getPath());
					}
				} else {
					out = null;
				}

				if (out != null) {

					try {
						// AssetManager.openFd only works for assets stored uncompressed in the
						// package; for any other asset it throws IOException and the catch below
						// runs.
						copyAssetToFile(getResources().getAssets().openFd(path), out);
						// The scan request lets MediaStore and gallery apps pick up the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Deleting the partly written file stops a truncated image from staying
						// behind and from taking a name in the next uniqueFileName search.
						out.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					return savedUri;
				}
			}
		}

		return null;
	}

	/**
	 * Streams the asset into dst in 8 KiB chunks. Failures are logged and rethrown to the caller.
	 * Both streams are closed in finally, and closing the buffered output also flushes its last
	 * bytes, so an error on close is rethrown as well.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, final File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			byte[] buffer = new byte[8 * 1024];
			int read;

			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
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
	 * Always 2, the same value as the literal request code below and the case handled in
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;


	/**
	 * Entry point of the set-as-wallpaper action, because saving the image writes to shared
	 * external storage. With the permission already held, it sets the current page right away.
	 * Otherwise it requests the permission, after a rationale dialog if the system asks for one,
	 * and onRequestPermissionsResult resumes the flow.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				showRationaleDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// Both dialog buttons share this listener, so only the positive
								// button leads to a request and cancel simply closes the dialog.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Photogallery_1600885140_d2c59727fa_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								}
							}
						});
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// Permission is already granted, so the wallpaper flow runs synchronously on the
			// visible page.
			setWallpaper(pager.getCurrentItem());
		}
	}


	// Update the caption state of the fragment at the given position
	private void refreshFragment(final int position, final boolean isVisible, final boolean isUserAction) {
		// The bounds check matters because onPageScrolled passes position + 1, which is past the
		// end while on the last page.
		if (position >= 0 && position < pagerAdapter.getCount()) {

			// instantiateItem returns the fragment the pager already holds for this position, or
			// builds one through getItem, and records it in fragmentRefs.
			PhotoViewerFragment activeFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (activeFragment != null) {
				activeFragment.setCaptionVisible(isVisible, isUserAction);
			}
		}
	}

	/**
	 * The same listener handles both buttons, and it tells them apart by the which argument.
	 */
	private void showRationaleDialog(String message, DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getString(android.R.string.ok), listener)
				.setNegativeButton(getString(android.R.string.cancel), listener)
				.create()
				.show();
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
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setWallpaper(pager.getCurrentItem());
				}
				// Returning here keeps this request code from also reaching the superclass
				// handler.
				return;
			}

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	/**
	 * Copies the asset into the app's internal files directory under a name made of the current
	 * time in milliseconds plus the original extension; for example, ".../a.jpg" becomes
	 * "1700000000000.jpg". The copy is then exposed through a FileProvider Uri whose authority is
	 * the package name plus ".provider". Any exception during the copy or the Uri lookup makes
	 * this return null.
	 */
	private Intent createShareIntent(final int pos) {
		if (shareEnabled) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String filePath = getPhotoPath(pos);

			if (filePath != "") {
				String ext = filePath.substring(filePath.lastIndexOf("."));
				String filename = System.currentTimeMillis() + ext;

				File fileCopy = new File(getFilesDir(), filename);

				try {
					InputStream inputStream = getAssets().open(filePath);
					try {
						byte[] buffer = new byte[1024];

						FileOutputStream fileOutputStream = new FileOutputStream(fileCopy);
						try {

							int length;
							// The loop stops once read returns -1 at end of stream.
							while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
								fileOutputStream.write(buffer, 0, length);
							}
						} finally {
							// The nested finally blocks close the output and then the input, even
							// when the copy throws.
							fileOutputStream.close();
						}
					} finally {
						inputStream.close();
					}

					// FileProvider throws IllegalArgumentException when the file is outside its
					// configured roots, and the catch below turns that into a null result.
					Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileCopy);

					// The read grant lets the app the user picks open the content Uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, uri);

					return intent;

				} catch (Exception e) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Returns null when sharing is disabled or the intent could not be built, and both callers
	 * check for null before starting anything.
	 */
	private Intent createShareChooser(final int pos) {
		Intent intent = null;
		if (shareEnabled) {
			intent = createShareIntent(pos);
			if (intent != null) {
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return intent;
	}

	/**
	 * Turns a page index into an asset path of the form "<gallery subfolder>/<entry>". The empty
	 * string stands for "no photo" when the index is out of range or the array entry is blank, and
	 * the callers test for it before using the path.
	 */
	private String getPhotoPath(int pos) {
		String subFolder = "Photogallery_1600885140_d2c59727fa/gallery_10";
		String [] photos = getResources().getStringArray(R.array.Photogallery_1600885140_d2c59727fa_photo_files);
		String path = "";
		if (pos >= 0 && pos < photos.length && !"".equals(photos[pos])) {
			path = subFolder + "/" + photos[pos];
		}

		return path;
	}

	@Override
	public void onDelayedAdLoad() {
		// The banner is loaded again into the same layout that onCreate already filled.
		super.onDelayedAdLoad();
		// Banner ad
		final LinearLayout contentAd = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAd, AdConfig.CONTENT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1600885140_d2c59727fa_activity_title);

		// "CaptionState" is the same key written by onSaveInstanceState and read in
		// onRestoreInstanceState, and it defaults to true when missing.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
		imageCache = ImageCache.getInstance(this);

		// Register for wallpaper changed events
		IntentFilter wallpaperfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Each onCreate registers the receiver once, and onDestroy unregisters it once.
		registerReceiver(wallpaperReceiver, wallpaperfilter);

		// Set the layout
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);

		// Add a page margin in dips
		final int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMarginPx);

		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(this);

		if (restorePositionEnabled) {
			// Get the index of the item to display
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// -1 means no start page was requested, and ViewPager clamps larger values to the
				// last page.
				index = extras.getInt("index_position", -1);
			}

			if (index != -1) {
				// false jumps straight to the page, without a smooth-scroll animation.
				pager.setCurrentItem(index, false);
			}
		}

		// Banner ad
		final LinearLayout contentAd = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAd, AdConfig.CONTENT);
	}

	// When changing pages of the photo gallery...
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, both pages that can be on screen (this one and the next) are kept in
		// step with the current caption flag.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		refreshFragment(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// This is the key that onCreate and onRestoreInstanceState read back.
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// This overrides the value onCreate read from the same bundle with the same key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600885140_d2c59727fa_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps the two unpinned detail styles to their pinned counterparts and returns any other
		// id unchanged.
		int id = super.getDetailOverridesResId();

		if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			id = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
			id = R.style.DetailOverrides_PinnedNoImage;
		}

		return id;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * On API 9 and later, or when the helper prefers the chooser, this hands off to setAsImage.
	 * Otherwise it writes the asset stream straight into WallpaperManager, setting
	 * wallpaperJustSet first so that the ACTION_WALLPAPER_CHANGED broadcast shows the success
	 * toast.
	 */
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			// Set as wallpaper
			// From SDK 9, or when the chooser is preferred, the image is saved and offered through
			// a set-as chooser. Only older devices write the asset stream to WallpaperManager
			// directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
				setAsImage(index);
			} else {
				String path = getPhotoPath(index);
				if (path != "") {
					try {
						wallpaperJustSet = true;
						InputStream inputStream = getResources().getAssets().open(path);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(inputStream);
						} finally {
							inputStream.close();
						}

						// User just set the wallpaper
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Clearing the flag on failure stops a later, unrelated wallpaper change
						// from showing a success toast.
						wallpaperJustSet = false;
						String errorMessage = getString(R.string.failed_to_set_wallpaper);
						Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

	/**
	 * Saves a copy to Pictures, resolves its MediaStore content Uri, and offers it through an
	 * ACTION_ATTACH_DATA "set as" chooser in a new task. If no activity can handle that intent, it
	 * opens the helper's wallpaper picker when one exists. Failing that, it streams the asset
	 * straight into WallpaperManager with the same flag handling as setWallpaper.
	 */
	private void setAsImage(int index) {
		if (wallpaperEnabled) {
			String path = getPhotoPath(index);
			if (path != "") {
				// wallpaperEnabled is true on this path, so the copy is saved as wallpaper,
				// wallpaper1 and so on, with the asset's own extension.
				Uri savedUri = saveToPictures(index, wallpaperEnabled);
				Uri contentUri = getOrInsertMediaUri(this, new File(savedUri.getPath()));
				// A null Uri, from a missing file or a failed MediaStore insert, ends the action
				// silently.
				if (contentUri != null) {

					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					attachIntent.setDataAndType(contentUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					// The grant flags let the chosen app open the content Uri.
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					String chooserTitle = getString(R.string.set_as_chooser_title);
					Intent chooserIntent = Intent.createChooser(attachIntent, chooserTitle);
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.openWallpaperPicker(this);
						} else {
							// No app handles the chooser, set the wallpaper directly
							try {
								if (path != "") {
									try {
										wallpaperJustSet = true;
										InputStream inputStream = getResources().getAssets().open(path);
										try {
											WallpaperManager.getInstance(this).setStream(inputStream);
										} finally {
											inputStream.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException e1) {
										wallpaperJustSet = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ignored) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retVal = true;
		switch (item.getItemId()) {
			case R.id.share:
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				break;
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				break;
			case R.id.captions:
				// Toggle or set captions
				captionsVisible = !(captionsVisible);

				final int currentItem = pager.getCurrentItem();

				refreshFragment(currentItem, captionsVisible, true);

				// Refresh other fragments
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment storedFragment = null;
					// get returns null for a position that has never been instantiated.
					WeakReference<Fragment> storedReference = pagerAdapter.fragmentRefs.get(i);
					if (storedReference != null) {
						storedFragment = storedReference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) storedFragment;
					if (i != currentItem && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int index = pager.getCurrentItem();
		if (index == -1) {
			return super.onContextItemSelected(item);
		}

		// Group ids match the ones onCreateContextMenu uses: 1 for wallpaper and 3 for share.
		// Group 2 adds no item there and is consumed here without any action.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					ensureStoragePermission();
				}
				break;
			case 2:

				break;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareChooser(index);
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
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Items are added only for enabled features, and their group ids are what
		// onContextItemSelected switches on.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The captions and wallpaper items are removed after inflation when turned off. The share
		// item is added here with the same R.id.share that onOptionsItemSelected handles.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (share != null) {
					share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					share.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs on every ACTION_WALLPAPER_CHANGED broadcast but toasts only while wallpaperJustSet is
	 * true, then clears the flag, so each direct set gives at most one toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperJustSet) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperJustSet = false;
			}
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * A single static instance shared by every instance of this activity.
	 */
	private static NavigationHelper parentChecker = new NavigationHelper();

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Pages through the photo-files array, so the page count equals that array's length.
	 * fragmentRefs maps each position to a weak reference, which lets the caption toggle reach
	 * live fragments without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {

			// The array is read from resources on every call instead of being cached.
			return getResources().getStringArray(R.array.Photogallery_1600885140_d2c59727fa_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment fragment = null;
			Resources resources = getResources();

			if (resources != null) {

				String [] photoFiles = resources.getStringArray(R.array.Photogallery_1600885140_d2c59727fa_photo_files);
				String [] photoTitles = resources.getStringArray(R.array.Photogallery_1600885140_d2c59727fa_photo_titles);
				String [] photoCaptions = resources.getStringArray(R.array.Photogallery_1600885140_d2c59727fa_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// This builds the same path as getPhotoPath, and the titles and captions
					// arrays are indexed by the same position, so each must be at least as long as
					// the files array.
					String photoFilePath = "Photogallery_1600885140_d2c59727fa/gallery_10/" + photoFiles[position];
					String photoTitle = photoTitles[position];
					String photoCaption = photoCaptions[position];


					// The current caption flag is passed in, so pages created after a toggle match
					// it.
					fragment = PhotoViewerFragment.newInstance(photoFilePath, photoTitle, photoCaption, captionsVisible, imageCache);
				}
			}

			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object created = super.instantiateItem(container, position);

			if (created != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) created;
				WeakReference<Fragment> storedReference = fragmentRefs.get(position);
				if (storedReference != null) {
					// Any older reference for this position is cleared before the new fragment
					// replaces it.
					storedReference.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return created;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> fragmentReference = fragmentRefs.get(position);
			if (fragmentReference != null) {
				// The cleared reference stays in the map but now returns null, so the caption loop
				// skips destroyed pages.
				fragmentReference.clear();
			}
		}

	}
}
