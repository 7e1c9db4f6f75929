/*
 * Shows a grid of bundled asset photos, opens a detail activity when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. The wallpaper path runs from the
 * context menu through a storage-permission check into setWallpaper. From there
 * attachImageAsWallpaper copies the asset to public storage, resolves a MediaStore content URI and
 * launches a chooser, falling back to WallpaperManager when no chooser exists. pendingPosition
 * carries the chosen photo across the asynchronous permission request. The wallpaperSetting flag,
 * set before a direct wallpaper write, tells the broadcast receiver registered in onCreate to show
 * a success toast.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.app.Dialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1600885154_758e20f8d0 extends AndromoActivity implements ItemClickListener {

	/**
	 * Set once in the static block; gates the wallpaper menu entry, context-menu registration in
	 * the view holder, and both wallpaper methods.
	 */
	private static boolean wallpaperEnabled;
	private static boolean shareEnabled;
	/**
	 * Shared by every instance of this activity; used only by isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper;
	ThumbnailAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means no theme has been read yet; onCreate fills it from AppConfig.
	 */
	int themeId = -1;
	private int lastPosition = -1;

	private int itemSize;
	private int columnCount;
	/**
	 * 0 selects a linear list and 1 a grid with spacing; any other value also falls back to a
	 * list.
	 */
	private int layoutMode;
	/**
	 * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
	 * so the receiver toasts only for changes made here.
	 */
	private boolean wallpaperSetting;
	/**
	 * Read by the rationale dialog's listener when it requests the permission; set to 2 so
	 * onRequestPermissionsResult recognises the reply.
	 */
	int permissionRequestCode;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
	 * unregister throws or the receiver leaks.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Holds the grid position while the permission request is pending, because the result arrives
	 * later in onRequestPermissionsResult.
	 */
	private int pendingPosition;

	static {
		wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
		shareEnabled = true;
		navigationHelper = new AndromoActivity.NavigationHelper();
	}

	public Photogallery_1600885154_758e20f8d0() {
		itemSize = 0;
		columnCount = 0;
		layoutMode = 1;
		wallpaperSetting = false;
	}

	/**
	 * Copies the photo to public storage, finds its MediaStore content URI and offers it to any
	 * app that accepts ACTION_ATTACH_DATA. If no activity can take the chooser, it uses
	 * WallpaperHelper's picker when one exists, else writes the asset stream to WallpaperManager
	 * directly.
	 */
	private void attachImageAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		// Intent for setting grid entry image as wallpaper
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") {
			// Saved with isWallpaper true, so the copy is named "wallpaper" plus the asset's
			// extension, for example wallpaper.jpg, then wallpaper1.jpg on the next save.
			Uri imageUri = saveImageToGallery(position, wallpaperEnabled);
			// The chooser target receives this content URI together with the grant flags below,
			// not a raw file path.
			Uri contentUri = getMediaStoreUri(this, new File(imageUri.getPath()));
			if (contentUri != null) {
				Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				wallpaperIntent.setDataAndType(contentUri, "image/*");
				wallpaperIntent.putExtra("mimeType", "image/*");
				wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				String wallpaperChooserTitle = getString(R.string.set_as_chooser_title);
				Intent chooserIntent = Intent.createChooser(wallpaperIntent, wallpaperChooserTitle);
				// Needed when the chooser is started from a context that may lack its own task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String analyticsActivityTitle = getActivityTitleForAnalytics();
				try {
					startActivity(chooserIntent);
				} catch ( ActivityNotFoundException e ) {
					// Fallback for devices where the system does not have a builtin wallpaper picker.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.openWallpaperPicker(this);
					} else {
						try
						{
							if(assetPath != "") {
								InputStream ins = null;

								try
								{
									// Raised before setStream so the wallpaper-changed broadcast
									// that follows finds it set and shows the success toast.
									wallpaperSetting = true;
									ins = getResources().getAssets().open(assetPath);
									WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
									try {
										wallpaperManager.setStream(ins);
									} finally {
										// Closing in finally releases the asset stream even when
										// setStream throws.
										ins.close();
									}
									analyticsActivityTitle = getActivityTitleForAnalytics();
								}
								catch (IOException e1)
								{
									// Cleared on failure so a later, unrelated wallpaper change
									// does not show a success toast.
									wallpaperSetting = false;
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

	/**
	 * On API 9 or above, or when WallpaperHelper prefers a chooser, the work goes to
	 * attachImageAsWallpaper. Otherwise the asset stream is written straight to WallpaperManager,
	 * with the same flag and toast handling.
	 */
	private void setWallpaper(int position) {
		if(!wallpaperEnabled) {
			return;
		}

		// Use the system chooser where available, else set the stream directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
			attachImageAsWallpaper(position);
		} else {
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				InputStream ins = null;
				try {
					wallpaperSetting = true;
					ins = getResources().getAssets().open(assetPath);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try {
						wallpaperManager.setStream(ins);
					} finally {
						ins.close();
					}
					String analyticsActivityTitle = getActivityTitleForAnalytics();
				}
				catch (IOException e) {
					wallpaperSetting = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private Uri saveImageToGallery(int position, boolean isWallpaper) {
		String assetPath = getPhotoAssetPath(position);
		Uri savedUri = null;
		File savedFile = null;
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its leading dot, so "photo.png" yields ".png".
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				// Wallpaper copies share the prefix "wallpaper" and keep the asset's extension;
				// gallery copies keep the asset's own file name.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						fileExt = ".jpg";
					} else {
						// keep the asset's extension under a fixed name
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExt = ".jpg";
					}
				}
				File outputPath = null;
				// API 8 added getExternalStoragePublicDirectory; older builds assemble the same
				// Pictures path by hand.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO /* 8 */) {
					outputPath = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
				} else {
					outputPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
				}
				// Creates the whole folder chain on first use so the later FileOutputStream has a
				// parent directory.
				if (!outputPath.exists()) {
					outputPath.mkdirs();
				}
				String storageRoot = outputPath.getAbsolutePath();
				String tmpUri = null;
				if (storageRoot != null) {
					tmpUri = uniqueFilePath(storageRoot, fileName, fileExt);
				}
				if (tmpUri != null) {
					savedUri = Uri.parse(tmpUri);
					if (savedUri != null) {
						savedFile = new File(savedUri.getPath());
					}
				}
				if (savedFile != null) {
					try {
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(assetFd, savedFile);
						// The scan broadcast lets the gallery list the new file, and lets
						// getMediaStoreUri find its row later.
						Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri);
						sendBroadcast(scanFileIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// Removes a partly written copy so it does not linger in the gallery
						// folder.
						savedFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return savedUri;
	}

	/**
	 * Looks for an images row whose DATA column equals the file's absolute path and builds a
	 * content URI from its _ID. If there is no row but the file exists, it inserts one with that
	 * path and returns the inserted URI. Returns null when neither applies. The cursor is closed
	 * on every path.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		final String path = file.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);

		Uri uri = null;
		if (cursor != null && cursor.moveToFirst()) {
			final int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			uri = Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		} else if (file.exists()) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			uri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}

	private static String uniqueFilePath(String folder, String fnPrefix, String fnExt) {
		int index = 0;
		String currentFileName = fnPrefix + fnExt;
		File file = new File(folder, currentFileName);
		while (file.exists()) {
			index++;
			currentFileName = fnPrefix + index + fnExt;
			file = new File(folder, currentFileName);
		}
		return "file://" + folder + File.separator + currentFileName;
	}

	/**
	 * Streams the asset into the file through buffered streams in 8 KB chunks. IOExceptions are
	 * printed and rethrown so the caller can delete the file. The input is closed before the
	 * output, and closing the buffered output writes any bytes it still holds.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file)
			throws IOException {
		InputStream fin = null;
		OutputStream fout = null;
		try {
			byte[] data = new byte[8192];
			fin = new BufferedInputStream(assetFd.createInputStream());
			fout = new BufferedOutputStream(new FileOutputStream(file));
			// read returns -1 at end of data; a short read writes only count bytes, not the whole
			// buffer.
			for (int count; (count=fin.read(data))!=-1;) {
				fout.write(data, 0, count);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (fout != null) {
					fout.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@SuppressWarnings("ConstantConditions")
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
		final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1600885154_758e20f8d0_photo_files);
		String assetDirPrefix = "Photogallery_1600885154_758e20f8d0/gallery_12";
		if (!"".equals(photoFiles[position])) {
			assetPath = assetDirPrefix + "/" + photoFiles[position];
		}
		return assetPath;
	}

	@Override
	public final void onItemClick(int position) {
		try {
			Class<?> activityClass = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600885154_758e20f8d0_Content");
			Intent activitySubviewPhoto = new Intent(this, activityClass);
			activitySubviewPhoto.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activitySubviewPhoto.putExtra("index_position", position);
			Navigator.navigate(this, activitySubviewPhoto);
		} catch (ClassNotFoundException ignored)
		{

		}
	}

	/**
	 * Inner, not static, because it reads and clears the activity's wallpaperSetting flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		private WallpaperChangeReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetting) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Resetting here keeps the toast to one per wallpaper set by this activity.
				wallpaperSetting = false;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Photogallery_1600885154_758e20f8d0_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_index_main);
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout is built so any wallpaper change from here on reaches the
		// receiver.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
		if (themeId == -1) {
			themeId = AppConfig.getThemeId(this);
		}
		int catTitleId = R.string.Photogallery_1600885154_758e20f8d0_activity_title;
		this.setToolbarTitle(catTitleId);
		recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Sizes cells about a third of the shorter side, then rounds the column count up and
			// spreads the width evenly. For example, 1000x1600 gives min(333,533)=333; 1000/333=3,
			// and 3 < 3.003, so 4 columns of 1000/4=250 px. 1080x1920 stays at 3 columns of 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / itemSize;
			if ((double)columnCount < (double)display.getWidth() / (double) itemSize) {
				++columnCount;
			}

			itemSize = display.getWidth() / columnCount;
			// Lets RecyclerView skip re-measuring itself when the adapter's contents change.
			recyclerView.setHasFixedSize(true);
			switch(layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// specify an adapter
			adapter = new ThumbnailAdapter(this, itemSize, this);
			if (layoutMode == 1) {
				// Spacing is added only in grid mode; list mode uses no decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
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
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// The ad container is looked up again because the delayed load arrives after onCreate.
		LinearLayout adLayoutDelayed = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayoutDelayed);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		return super.onOptionsItemSelected(mi);
	}

	/**
	 * The item id carries the adapter position and the group id picks the action: 1 is wallpaper,
	 * 3 is share, 2 does nothing, and any other group goes to super. Handled groups return true;
	 * NO_POSITION goes straight to super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent shareIntent = null;
		int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) {
						// Code 2 is the one onRequestPermissionsResult checks; the position is
						// stored because the grant arrives asynchronously.
						permissionRequestCode = 2;
						pendingPosition = position;
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String msg = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
											case Dialog.BUTTON_POSITIVE: {
												ActivityCompat.requestPermissions(
														Photogallery_1600885154_758e20f8d0.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
											}
											case Dialog.BUTTON_NEGATIVE: {
												// do nothing
												break;
											}
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(msg)
										.setPositiveButton(getString(android.R.string.ok), listener)
										.setNegativeButton(getString(android.R.string.cancel), listener)
										.create()
										.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						} else {
							// Permission is already held, so the wallpaper is set at once.
							setWallpaper(pendingPosition);
						}
					}
				}
				break;
				case 2:
					break;
				case 3: {
					if (shareEnabled) {
						String shareTargetTitle = getString(R.string.share_using);
						Uri content_uri = null;
						if (shareEnabled) {
							// The MIME type is image/jpeg whatever the asset's extension.
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetPath = getPhotoAssetPath(position);
							if (assetPath != "") {
								content_uri = Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + assetPath);
								if (content_uri != null) {
									shareIntent.putExtra(Intent.EXTRA_STREAM, content_uri);
									shareIntent = Intent.createChooser(shareIntent, shareTargetTitle);
								} else {
									shareIntent = null;
								}
							} else {
								shareIntent = null;
							}
							if (shareIntent != null) {
								startActivity(shareIntent);
							}
						}
					}
					break;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission was granted!
					setWallpaper(pendingPosition);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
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
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Checks with the shared helper whether the "material" parent screen can be reached from
		// here.
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Static nested adapter, so it holds no activity reference, only the context-derived objects
	 * and the listener passed in. Item count is the length of the photo_index_files array; each
	 * cell shows that entry from the gallery asset folder through the shared ImageCache.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		int photoIndexArrayId;
		private ImageCache imageLoader;
		private int itemWidth;
		private ItemClickListener clickListener;

		public ThumbnailAdapter(Context context, int itemWidth, ItemClickListener clickListener) {
			super();
			this.imageLoader = null;
			this.photoIndexArrayId = R.array.Photogallery_1600885154_758e20f8d0_photo_index_files;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.photoIndexArrayId);
			this.itemWidth = itemWidth;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder)holder;
			if (thumbnailViewHolder != null) {
				if (thumbnailViewHolder.thumbnail != null) {
					String assetDirPrefix = "Photogallery_1600885154_758e20f8d0/gallery_12";
					// Built from photo_index_files, not photo_files, so the thumbnail at a
					// position can name a different file than the photo the menu actions use.
					final String thumbPath = assetDirPrefix + "/" + this.photoFiles[position];
					ImageLoadCallback callback = new ImageLoadCallback(thumbnailViewHolder.thumbnail, thumbPath);
					// The tag records which path the view expects while a load is pending; a
					// drawable returned at once from the cache is shown immediately and the tag is
					// cleared.
					thumbnailViewHolder.thumbnail.setTag(thumbPath);
					BitmapDrawable thumbnailImage = this.imageLoader.loadDrawable(thumbPath, callback);
					if (thumbnailImage != null) {
						thumbnailViewHolder.thumbnail.setImageDrawable(thumbnailImage);
						thumbnailViewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			// Each holder makes its thumbnail square at itemWidth and forwards taps to the shared
			// listener.
			return new ThumbnailViewHolder(view, this.itemWidth, this.clickListener);
		}

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailViewHolder(View v, int itemWidth, ItemClickListener clickListener) {
				super(v);
				this.clickListener = clickListener;
				v.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its two actions is
				// enabled.
				if (wallpaperEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// The position is read at click time so it matches the adapter's current order
					// rather than the one at bind time.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}

			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// Each entry gets its action as group id and the adapter position as item id;
				// onContextItemSelected decodes both, and group 1 versus 3 decides wallpaper or
				// share.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

}
