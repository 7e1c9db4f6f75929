/*
 * Shows a swipeable gallery of photos bundled as app assets, with one PhotoViewerFragment per
 * page, and offers captions, sharing and setting a photo as wallpaper through the options and
 * context menus. The pager adapter builds each page from three parallel string-array resources and
 * keeps weak references to live pages, so a caption toggle can reach them without holding them in
 * memory. Setting a wallpaper first passes a storage-permission check. It then either hands an
 * exported copy of the photo to a "set as" chooser, or streams the asset to the wallpaper manager
 * and raises wallpaperPending so the registered receiver can confirm the change with a toast.
 * Sharing copies the asset into private app storage and exposes it through a FileProvider URI, and
 * caption visibility lives in captionState, which is saved and restored with the instance state.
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

public class Photogallery_1600885157_881a789a3b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
	 * the activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {

			// The wallpaper-changed broadcast arrives for any wallpaper change, so the flag limits
			// the toast to changes this screen started; clearing it keeps a later unrelated change
			// silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Static, so a single helper is shared by every instance of this activity; here it is only
	 * consulted by isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	int initialPosition = -1;
	private boolean useIntentIndex = true;
	/**
	 * When the device reports no wallpaper support, the wallpaper menu items are removed and the
	 * wallpaper handlers do nothing.
	 */
	private boolean wallpaperEnabled = DeviceCapabilities.isWallpaperUnsupported() ? false : true;
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Starts from the captionsEnabled default; onCreate and onRestoreInstanceState overwrite it
	 * from saved state.
	 */
	private boolean captionState = captionsEnabled;
	private ImageCache imageCache = null;
	/**
	 * Read later by the rationale dialog's positive-button handler; onRequestPermissionsResult
	 * matches the same value, 2.
	 */
	private int storagePermissionRequestCode;
	/**
	 * Set to true just before a direct setStream call and reset if that fails; the receiver reads
	 * it and clears it.
	 */
	private boolean wallpaperPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1600885157_881a789a3b_activity_title);

		// get caption state from saved instance data, otherwise use default behavior
		captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		imageCache = ImageCache.getInstance(this);

		final IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration must be paired with the unregister call in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// 16dp converted to pixels for the current density, for example 32px at density 2.0,
		// leaves a gap between neighbouring photos while swiping.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);

		// Page-change callbacks keep each page's caption in step with captionState while the user
		// swipes.
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			int position = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}
			// -1 means the extra is absent. Jumping without animation opens the gallery directly
			// on the chosen photo instead of scrolling there from page 0.
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}

		// onDelayedAdLoad repeats this same call into the same layout.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// All items use Menu.NONE as their item id, so the group id tells the actions apart: 1
			// sets the wallpaper and 3 shares.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int position = pager.getCurrentItem();
		if (position != -1) {
			// Dispatch is by group id to match onCreateContextMenu; group 2 is consumed without
			// doing anything.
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
						Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The wallpaper export writes into the public Pictures directory, so WRITE_EXTERNAL_STORAGE is
	 * checked first. If it is granted, the wallpaper is set at once. Otherwise a rationale dialog
	 * is shown whose OK button requests the permission, or the permission is requested directly;
	 * either way the flow continues in onRequestPermissionsResult with code 2.
	 */
	private void checkStoragePermission() {
		storagePermissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Photogallery_1600885157_881a789a3b_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
								break;
						}
					}
				});
				// Returns without doing anything more; the wallpaper is set only after the user
				// answers the dialog and the permission result arrives.
				return;
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				return;
			}
		} else {
			setWallpaperFromAsset(pager.getCurrentItem());
		}
	}

	/**
	 * Positions outside the adapter range are ignored, so callers can safely pass position + 1 on
	 * the last page. instantiateItem returns the fragment already attached for that page or
	 * creates one, and it also refreshes the page's weak reference.
	 */
	private void updatePageCaptions(int position, boolean showCaptions, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaptions, animate);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The inflated menu always contains the captions and wallpaper items, so they are
			// removed here when the feature is off.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// The share item is added in code instead of being inflated, and it reuses R.id.share
			// so that onOptionsItemSelected handles it.
			MenuItem menuitem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (menuitem != null) {
				menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}

			if (menuitem != null) {
				menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				menuitem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.captions:
				// The toggle applies to the whole gallery: the current page animates its change
				// and the other live pages switch instantly.
				captionState = !captionState;
				final int position = pager.getCurrentItem();
				updatePageCaptions(position, captionState, true);
				// Every index is visited. An index whose reference was cleared by destroyItem or
				// collected yields null and is skipped, and such a page gets captionState when
				// getItem recreates it.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					// only pages that are still alive are updated
					Fragment cached = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					if (fragmentRef != null) {
						cached = fragmentRef.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != position && fragment != null) {
						fragment.setCaptionVisible(captionState, false);
					}
				}
				return true;
			case R.id.share:
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			case R.id.set_as_wallpaper:
				checkStoragePermission();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe the page at position and the one entering from the right are both on
		// screen, so both are synced without animation; scrolling from page 3 updates pages 3 and
		// 4.
		updatePageCaptions(position, captionState, false);
		updatePageCaptions(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		// A page that was created before the last toggle may show the old caption state, so the
		// newly selected page is synced without animation.
		updatePageCaptions(position, captionState, false);
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. IOExceptions are printed and rethrown so that
	 * the caller can delete the partly written file, and both streams are closed in the finally
	 * block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int read;

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException exc) {
			exc.printStackTrace();
			throw exc;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException exc) {
				exc.printStackTrace();
				throw exc;
			}
		}
	}

	private static String buildUniqueFileUri(String fileDir, String fileName, String fileExt) {
		String uniqueFileName = fileName + fileExt;
		int i = 0;
		File file = new File(fileDir, uniqueFileName);
		while (file.exists()) {
			i++;
			uniqueFileName = fileName + i + fileExt;
			file = new File(fileDir, uniqueFileName);
		}
		return "file://" + fileDir + File.separator + uniqueFileName;
	}

	private Uri exportPhotoToStorage(int position, boolean asWallpaper) {
		String photoAssetPath = getPhotoAssetPath(position);
		if (photoAssetPath != "") {
			final Uri assetUri = Uri.parse(photoAssetPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension starts at the last dot, so "sunset.png" gives ".png".
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				if (asWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileExt = ".jpg";
						fileName = "wallpaper";
					} else {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileExt = ".jpg";
						fileName = "image";
					}
				}

				File exportDir;
				// API 8 and later use the platform's public pictures directory; older builds
				// assemble the same path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
				} else {
					exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
				}

				// Creates the whole folder chain if it is missing, so that FileOutputStream can
				// create the file inside it.
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}

				final String fileDir = exportDir.getAbsolutePath();

				final String absoluteUrl = fileDir != null ? buildUniqueFileUri(fileDir, fileName, fileExt) : null;

				final Uri uri = absoluteUrl != null ? Uri.parse(absoluteUrl) : null;
				File file = uri != null ? new File(uri.getPath()) : null;
				if (file != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoAssetPath);
						copyAssetToFile(afd, file);

						// The scanner broadcast makes the new file visible to gallery apps and
						// lets getMediaStoreUri find its MediaStore row.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException ioException) {
						ioException.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return uri;
			}
		}
		return null;
	}

	/**
	 * Gets the content:// URI from the given corresponding path to a file
	 *
	 * @param context
	 * @param imageFile
	 * @return content Uri
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		// Looks up the image row whose DATA column equals the absolute path, and if found builds
		// the content URI from its _ID; id 42 gives EXTERNAL_CONTENT_URI/42. If there is no row
		// yet but the file exists, it inserts a row holding only the path and returns the new URI.
		// It returns null when neither applies, and the cursor is closed in every case.
		String filePath = imageFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);

		Uri imageUri = null;

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			imageUri = Uri.withAppendedPath(baseUri, "" + id);
		} else if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			imageUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		if (cursor != null) {
			cursor.close();
		}
		return imageUri;
	}

	/**
	 * Exports a copy of the photo, turns it into a MediaStore content URI and offers an
	 * ACTION_ATTACH_DATA chooser so the user can pick an app to apply it. The read and write grant
	 * flags let the chosen app open that content URI.
	 */
	private void setWallpaperViaIntent(int position) {
		if (wallpaperEnabled) {
			final String photoAssetPath = getPhotoAssetPath(position);
			if (photoAssetPath != "") {
				final Uri uri = exportPhotoToStorage(position, wallpaperEnabled);
				Uri imageContentUri = getMediaStoreUri(this, new File(uri.getPath()));
				if (imageContentUri != null) {
					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(imageContentUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					CharSequence chooserTitle = getString(R.string.set_as_chooser_title);
					final Intent chooserIntent = Intent.createChooser(attachIntent, chooserTitle);
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// When no activity can handle the chooser, the helper's fallback wallpaper
						// picker is tried first; without one, the wallpaper is set directly from
						// the asset stream.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.openWallpaperPicker(this);
							return;
						}
						// no app handles the intent, so set the wallpaper directly
						try {
							if (photoAssetPath != "") {
								try {
									// Raised before setStream so that the wallpaper-changed
									// broadcast that follows shows the success toast; it is
									// cleared again if reading or setting fails.
									wallpaperPending = true;
									InputStream in = getResources().getAssets().open(photoAssetPath);
									try {
										WallpaperManager.getInstance(this).setStream(in);
									} finally {
										in.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException exc) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
							// ignored
						}
					}
				}
			}
		}
	}

	/**
	 * Maps a page index to its asset path by adding the gallery folder prefix to that entry of the
	 * photo files array. An index out of range or an empty entry gives "", which every caller
	 * checks before doing any work.
	 */
	private String getPhotoAssetPath(int position) {
		String[] assetPaths = getResources().getStringArray(R.array.Photogallery_1600885157_881a789a3b_photo_files);
		return position >= 0 && position < assetPaths.length && !"".equals(assetPaths[position]) ? "Photogallery_1600885157_881a789a3b/gallery_13/" + assetPaths[position] : "";
	}

	private void setWallpaperFromAsset(int position) {
		if (wallpaperEnabled) {
			// On API 9 and later, or when the helper prefers a chooser, the chooser route is
			// taken; streaming straight to the wallpaper manager happens only on older devices.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
				setWallpaperViaIntent(position);
			} else {
				final String photoAssetPath = getPhotoAssetPath(position);
				if (photoAssetPath != "") {
					try {
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(photoAssetPath);
						try {
							WallpaperManager.getInstance(this).setStream(in);
						} finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException exc) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the asset into the app's private files directory under the current time in
	 * milliseconds plus the asset's extension, for example 12345.png. It then wraps the file in a
	 * FileProvider URI whose authority is the package name plus ".provider", and the read grant
	 * lets the receiving app open it. Any exception yields null, so callers skip startActivity.
	 */
	private Intent createShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String photoAssetPath = getPhotoAssetPath(position);
			if (photoAssetPath != "") {
				String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
				String dateAppend = System.currentTimeMillis() + extension;
				File file = new File(getFilesDir(), dateAppend);
				try {
					InputStream in = getAssets().open(photoAssetPath);
					try {
						byte[] buffer = new byte[1024];
						FileOutputStream fos = new FileOutputStream(file);
						try {
							int read;
							// Reads 1 KB at a time and stops at the first read that returns 0 or
							// less.
							while ((read = in.read(buffer, 0, 1024)) > 0) {
								fos.write(buffer, 0, read);
							}
						} finally {
							fos.close();
						}
					} finally {
						in.close();
					}
					Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return shareIntent;
				} catch (Exception e) {
					// nothing to share
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled with share_using; a null share intent passes
	 * through as null.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				CharSequence chooserTitle = getString(R.string.share_using);
				return Intent.createChooser(shareIntent, chooserTitle);
			}
		}
		return null;
	}

	/**
	 * The same listener is attached to both buttons, and it tells them apart by the which argument
	 * it receives.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getString(android.R.string.ok), listener)
				.setNegativeButton(getString(android.R.string.cancel), listener)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 2 matches the request made by checkStoragePermission. On grant, the wallpaper flow
		// continues for the page currently shown; on denial, nothing happens. Any other code goes
		// to the superclass.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaperFromAsset(pager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps the two unpinned detail styles for their pinned counterparts and passes any other
		// style through unchanged.
		int value = super.getDetailOverridesResId();
		if (value == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			value = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (value == R.style.DetailOverrides_UnpinnedNoImage) {
			value = R.style.DetailOverrides_PinnedNoImage;
		}
		return value;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// As in onCreate, a missing key falls back to showing captions.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600885157_881a789a3b_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// The "CaptionState" key must match the key read in onCreate and onRestoreInstanceState.
		if (savedInstanceState != null) {
			// save caption state
			savedInstanceState.putBoolean("CaptionState", captionState);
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

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		// Parent reachability is decided by the shared static helper using the "material" key.
		return navigationHelper.isReachable(this, "material");
	}

	/**
	 * Builds each page on demand from three parallel resource arrays, for files, titles and
	 * captions, indexed by page position. getCount reads only the files array, so the other two
	 * must be at least as long. fragmentRefs maps each position to a weak reference to its live
	 * fragment, which lets the activity reach pages without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentRefs;

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public Fragment getItem(int pos) {
			Resources r = getResources();
			if (r != null) {
				String[] photoFiles = r.getStringArray(R.array.Photogallery_1600885157_881a789a3b_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Photogallery_1600885157_881a789a3b_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Photogallery_1600885157_881a789a3b_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// New and recreated pages take the current captionState, so a page rebuilt
					// after a toggle matches it.
					return PhotoViewerFragment.newInstance("Photogallery_1600885157_881a789a3b" + "/gallery_13/" + photoFiles[pos], photoTitles[pos], photoCaptions[pos], captionState, imageCache);
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			// Reads the resource array on every call; its length is the page count.
			return getResources().getStringArray(R.array.Photogallery_1600885157_881a789a3b_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

				// Clearing the previous reference before replacing it keeps a single live entry
				// for each position.
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// The map entry stays but its reference is cleared, so the caption-toggle loop sees
			// null for a destroyed page.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}
	}
}
