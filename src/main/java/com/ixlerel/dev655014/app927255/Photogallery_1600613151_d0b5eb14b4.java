/*
 * Shows a grid of photo thumbnails taken from app assets, and lets the user open a photo, share
 * it, or set it as wallpaper from a long-press menu. PhotoAdapter reads thumbnail names from a
 * string array and loads them through a shared image cache. Each view holder sends taps to
 * onItemClick and builds the context menu that onContextItemSelected decodes by group id and item
 * id. The wallpaper action first checks write-storage permission and parks the position in
 * pendingPosition so onRequestPermissionsResult can resume it. It then either copies the asset to
 * public Pictures storage and opens a "Set as" chooser, or streams it straight into
 * WallpaperManager; wallpaperPending lets WallpaperReceiver toast when the system reports the
 * change.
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

public class Photogallery_1600613151_d0b5eb14b4 extends AndromoActivity implements ItemClickListener {

	/**
	 * Starts at -1 to mean not yet resolved; onCreate asks AppConfig for the theme only while it
	 * is still -1.
	 */
	int themeId = -1;
	private int lastPosition = -1;
	/**
	 * Raised just before a direct WallpaperManager write and lowered on failure or by
	 * WallpaperReceiver. The success toast therefore only follows a change this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Static so the static nested ImageViewHolder can read these flags when deciding whether to
	 * attach a context menu and which entries to add.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private static boolean shareEnabled = true;
	private static AndromoActivity.NavigationHelper parentReachability = new NavigationHelper();
	/**
	 * Registered in onCreate and unregistered in onDestroy; it is an inner class so it can read
	 * and clear wallpaperPending.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Never reassigned in this class, so onCreate always takes the grid branch and adds the
	 * spacing decoration.
	 */
	private int layoutMode = 1;
	/**
	 * Holds the adapter position between the permission request and its asynchronous result.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before each request; onRequestPermissionsResult recognises only case 2 as the
	 * wallpaper flow.
	 */
	int permissionRequestCode;
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

	/*
 		Copies the photo asset into the public pictures folder and returns its file URI.
	 */
	private Uri saveImageToGallery(int position, boolean wallpaper) {
		// An empty array entry gives an empty path, and no file is written.
		String imagePath = getPhotoAssetPath(position);
		if(imagePath == "") {
			return null;
		}
		Uri imageUri = Uri.parse(imagePath);
		if(imageUri == null) {
			return null;
		}
		// The extension runs from the last dot, so "sunset.png" gives ".png". With wallpaper true
		// the base name becomes "wallpaper", giving "wallpaper.png", or a numbered variant from
		// uniqueFileUri.
		String outputFileName = imageUri.getLastPathSegment();
		String extension = outputFileName.substring(outputFileName.lastIndexOf("."));
		if(wallpaper) {
			if(outputFileName == null || "".equals(outputFileName)) {
				outputFileName = "wallpaper";
				extension = ".jpg";
			}
			else {
				extension = outputFileName.substring(outputFileName.lastIndexOf("."));
				outputFileName = "wallpaper";
			}
		}
		else {
			if(outputFileName == null || "".equals(outputFileName)) {
				outputFileName = "image";
				extension = ".jpg";
			}
		}
		File targetPath;
		// Both branches resolve to the same named subfolder of Pictures; the older branch builds
		// that path by hand from the external storage root.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // API 8 - Android 2.2 (Froyo)
			targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
		}
		else {
			targetPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
		}
		// Creates missing folders so the FileOutputStream in copyAssetToFile has a parent
		// directory to write into.
		if(!targetPath.exists()) {
			targetPath.mkdirs();
		}
		String targetPathName = targetPath.getAbsolutePath();
		String targetFileUri = null;
		if(targetPathName != null) {
			// Picks a name not yet taken, so earlier saves are never overwritten.
			targetFileUri = uniqueFileUri(targetPathName, outputFileName, extension);
		}
		File targetFile = null;
		Uri targetUri = null;
		if(targetFileUri != null) {
			targetUri = Uri.parse(targetFileUri);
			if(targetUri != null)  {
				targetFile = new File(targetUri.getPath());
			}
		}
		if(targetFile != null) {
			try {
				// After the copy, the media-scanner broadcast asks the system to index the new
				// file so gallery apps can list it.
				AssetFileDescriptor afd = getResources().getAssets().openFd(imagePath);
				copyAssetToFile(afd, targetFile);
				this.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
			}
			catch (IOException e) {
				// Deletes the partly written file and shows a toast; the method still returns
				// targetUri.
				e.printStackTrace();
				targetFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return targetUri;
	}

	/**
	 * Finds the media-store row whose DATA column equals the file's absolute path and returns its
	 * content URI. If there is no row but the file exists, it inserts one; otherwise it returns
	 * null. The finally block closes the cursor on every return path.
	 */
	private static Uri insertIntoMediaStore(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		try {
			// Extract id if file already existed, create otherwise
			if (cursor != null && cursor.moveToFirst()) {
				// For example, _ID 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (imageFile.exists()) {
				//Add image to the Media Content provider
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			// Can't find it
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String uniqueFileUri(String directoryName, String p_baseName, String extension) {
		int uniqueNumber = 0;
		String fileName = p_baseName + extension;
		File newFile = new File(directoryName, fileName);
		while(newFile.exists()) {
			uniqueNumber++;
			fileName = p_baseName + uniqueNumber + extension;
			newFile = new File(directoryName, fileName);
		}
		return "file://" + directoryName + File.separator + fileName;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown, so
	 * saveImageToGallery can delete the target and show its toast.
	 */
	private static void copyAssetToFile(AssetFileDescriptor descr, File targetFile)  throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(descr.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0 ,len);
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if(is != null) {
					is.close();
				}
				if(os != null) {
					os.close();
				}
			}
			catch(IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps an adapter position to an asset path under the gallery folder, or to "" for an empty
	 * entry, which callers treat as "no image". The adapter takes thumbnails from a different
	 * array, so both arrays must keep the same order and length for a position to name the
	 * matching photo.
	 */
	private String getPhotoAssetPath(int position) {
		String[] filenames = getResources().getStringArray(R.array.Photogallery_1600613151_d0b5eb14b4_photo_files);
		String path = "";
		if (!"".equals(filenames[position])) {
			path = "Photogallery_1600613151_d0b5eb14b4/gallery_8/" + filenames[position];
		}
		return path;
	}

	/**
	 * Does nothing when wallpapers are unsupported. Gingerbread and later, or any device where
	 * WallpaperHelper prefers a chooser, go through setWallpaperViaIntent; older devices stream
	 * the asset directly.
	 */
	private void setWallpaper(int position) {
		if(!wallpaperEnabled) return;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) { // API 9 - Android 2.3 (Gingerbread)
			setWallpaperViaIntent(position);
		}
		else {
			String imagePath = getPhotoAssetPath(position);
			if(imagePath == "") return;
			try {
				// Raised before writing so the WALLPAPER_CHANGED broadcast that follows is
				// credited to this request.
				wallpaperPending = true;
				InputStream inputStream = getResources().getAssets().open(imagePath);
				try {
					WallpaperManager.getInstance(this).setStream(inputStream);
				} finally {
					inputStream.close();
				}
				getActivityTitleForAnalytics();
			}
			catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Here wallpaperEnabled is true, so saveImageToGallery takes its wallpaper branch and names
	 * the copy "wallpaper". The copy is registered in the media store, and its content URI is
	 * offered to any app that accepts ACTION_ATTACH_DATA.
	 */
	private void setWallpaperViaIntent(int position){

		if(!wallpaperEnabled) return;

		String imagePath = getPhotoAssetPath(position);
		if(imagePath == "") return;

		Uri imageUri = saveImageToGallery(position, wallpaperEnabled);

		Uri uri = insertIntoMediaStore(this, new File(imageUri.getPath()));
		if(uri != null) {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri,"image/*");
			intent.putExtra("mimeType", "image/*");
			// Lets the chosen app open the content URI without holding storage permission of its
			// own.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			// The chooser is started with NEW_TASK, so the picked app runs in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			try {
				startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				// No app handles the "Set as" intent
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.openWallpaperPicker(this);
				}
				else {
					// Set the wallpaper directly through WallpaperManager
					try {
						// Repeats the direct WallpaperManager path from setWallpaper, including
						// the same wallpaperPending handling.
						if(imagePath != "") {
							try {
								wallpaperPending = true;
								InputStream inputStream = getResources().getAssets().open(imagePath);
								try {
									WallpaperManager.getInstance(this).setStream(inputStream);
								} finally {
									inputStream.close();
								}
								getActivityTitleForAnalytics();
							}
							catch (IOException e1) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
					catch(NullPointerException e1) {
					}
				}
			}
		}
	}

	/**
	 * Loads the detail activity class by name at run time and passes the tapped position as
	 * "index_position". CLEAR_TOP brings an existing instance forward and closes the activities
	 * above it. If the class cannot be found, the tap does nothing.
	 */
	@Override public final void onItemClick(int position) {
		try {
			Class<?> cls = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600613151_d0b5eb14b4_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
		}
		catch (ClassNotFoundException ignored) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listens for every system wallpaper change for as long as the activity lives;
		// WallpaperReceiver filters on wallpaperPending.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if(themeId == -1) {
			themeId= AppConfig.getThemeId(this);
		}

		setToolbarTitle(R.string.Photogallery_1600613151_d0b5eb14b4_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Column count is the width divided by a third of the shorter side, rounded up, and
			// each cell then fills width/columns. At 1000x1920: min(333,640)=333, 1000/333=3, and
			// 3 < 3.003 so there are 4 columns and the thumbnails are 1000/4=250. At 1080x1920 the
			// division is exact, giving 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < ((double) display.getWidth()) / ((double) thumbnailSize)) columnCount++;
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);

			// 1 = grid, 0 = list
			switch (layoutMode) {
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			// The activity itself is the click listener, so taps land in onItemClick.
			adapter = new PhotoAdapter(this, thumbnailSize, this);

			if (layoutMode == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		// Ad loading is tried here and tried again in onDelayedAdLoad.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; a receiver left registered after the activity
		// ends leaks it.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Case 2 matches permissionRequestCode. On grant, the wallpaper flow resumes with the
		// saved pendingPosition; a denial leaves it unset.
		switch (requestCode) {
			case 2:
				boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
				if (granted) {
					setWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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
		// Supplies the layout that holds the recycler and contentAdLayout, both looked up in
		// onCreate.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600613151_d0b5eb14b4_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray () {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static NavigationHelper with a fixed style key.
		return parentReachability.isReachable(this, "material");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// picks the action: 1 for wallpaper, 3 for share.
		if (item.getItemId() != RecyclerView.NO_POSITION) {
			int position;
			switch (item.getGroupId()) {
				case 1: // Wallpaper option
					if(wallpaperEnabled) {

						position = item.getItemId();
						// Both values are stored before asking, because the grant arrives later in
						// onRequestPermissionsResult.
						permissionRequestCode = 2;
						pendingPosition = position;
						// Android M check
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show a dialog with the request.
								String message = getString(R.string.file_save_permission_request);
								// Both dialog buttons share this listener; only the positive
								// button sends the request, and cancel ends the flow.
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Photogallery_1600613151_d0b5eb14b4.this,
													new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
													permissionRequestCode);
										}
									}
								};
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), listener).setNegativeButton(getString(android.R.string.cancel), listener);
								builder.create().show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
							}
						} else {
							setWallpaper(pendingPosition);
						}
					}
					return true;
				case 2: // "Save to Gallery" option
					return true;
				case 3: // Share option
					if(shareEnabled) {
						position = item.getItemId();
						Intent intent = null;
						if(shareEnabled) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String imagePath = getPhotoAssetPath(position);
							if (imagePath != "") {
								// Shares a content URI under the app's FileAssetProvider authority
								// with the asset path appended, so nothing is written to storage
								// before sharing.
								String assetUriPrefix = "content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/";
								Uri assetFileUri = Uri.parse(assetUriPrefix + imagePath);
								intent.putExtra(Intent.EXTRA_STREAM, assetFileUri);
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							}
							else {
								intent = null;
							}
						}
						if(intent != null) {
							startActivity(intent);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}


	/**
	 * Static nested adapter with one row per entry in the index array. Each row holds a square
	 * thumbnail whose asset path is built from that entry.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageCache = null;
		int arrayRes = R.array.Photogallery_1600613151_d0b5eb14b4_photo_index_files;
		Resources resources;
		String[] fileNames;
		private final LayoutInflater inflater;
		private int thumbSize;
		private ItemClickListener listener;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(arrayRes);
			this.thumbSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final ImageViewHolder viewHolder = (ImageViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The view is tagged with its path before loading. When loadDrawable returns a
				// drawable at once, it is shown and the tag cleared; on null, the tag and the
				// callback built with the same view and path stay in place.
				String path = "Photogallery_1600613151_d0b5eb14b4/gallery_8/" + fileNames[position];
				ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, path);
				viewHolder.thumbnail.setTag(path);
				BitmapDrawable result = imageCache.loadDrawable(path, callback);
				if(result != null) {
					viewHolder.thumbnail.setImageDrawable(result);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView =
					LayoutInflater.from(viewGroup.getContext())
							.inflate(R.layout.index_grid_entry, viewGroup, false);

			// Every holder gets the same cell size and listener that the adapter was created with.
			return new PhotoAdapter.ImageViewHolder(itemView, thumbSize, listener);
		}

		public static final class ImageViewHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;

			/**
			 * Each holder keeps the listener so a tap can report its own adapter position.
			 */
			public ImageViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
				super(itemView);

				this.listener = listener;

				itemView.setOnClickListener(this);

				// The context menu is attached only if at least one menu action is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// These params assume the thumbnail's parent in index_grid_entry is a
					// LinearLayout.
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					thumbnail.setLayoutParams(layoutParam);
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// The adapter position is sent as is, and onItemClick passes it on as
					// "index_position".
					int position = this.getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as the menu item id, and onContextItemSelected reads it
				// back. Groups 1 and 3 match the cases handled there.
				int position = this.getAdapterPosition();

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

	/**
	 * An inner class, so it can clear the outer activity's wallpaperPending. Any wallpaper change
	 * that arrives while the flag is raised shows the success toast once.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent data) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
